package com.beldetor.types;

import com.beldetor.types.exceptions.ListLimitExceededException;

import java.util.ArrayList;
import java.util.List;

/**
 * Tablica dziedzicząca po ograniczonej tablicy analogicznie modyfikująca funkcje.
 * @param <T>
 */

public class LimitedNotifyableList<T> extends LimitedList<T> {
	
	/** Lista obserwatorów */
	protected List<ISelectableListListener<T>> observers;
	
	/**
	 * Observers are kept and notified in registration order; registering the same observer twice
	 * makes it hear each event twice.
	 */
	public LimitedNotifyableList(int limit) {
		super(limit);
		observers = new ArrayList<ISelectableListListener<T>>();
	}
	/**
	 * Dodaje obserwatora listy.
	 * @param observer Obserwator zmiany punktów.
	 */
	public void addListener(ISelectableListListener<T> observer) {
		observers.add(observer);
	}
	/**
	 * Usuwa obserwatora tablicy
	 * @param observer Obserwator do usunięcia.
	 */
	public void removeListener(ISelectableListListener<T> observer) {
		observers.remove(observer);
	}
	/**
	 * Ustawia we wszystkich modułach to, co zostało dodane.
	 * @param newList Nowa lista do wstawienia.
	 */
	public void setList(ArrayList<T> newList) {
		// Appends to the current contents without going through add, so the item limit is not
		// checked and observers get one onElementsAdd call instead of one call per item.
		list.addAll(newList);
		notifyElementsAddition();
	}
	/**
	 * Ustawia zaponiętać indeksem
	 * @throws IndexOutOfBoundsException W przypadku przekroczenia.
	 */
	public void setSelection(int selectionIndex) throws IndexOutOfBoundsException {
		// Observers are notified only after the base call succeeds, so an out-of-range index
		// throws before any observer hears of it.
		super.setSelection(selectionIndex);
		notifyElementSelection(selectionIndex);
	}
	/**
	 * Ustawia wybór po przekazanym obiekcie - używane przy przekazaniu
	 * go przez User interface.
	 * Zwraca indeks zapamiętany.
	 * @throws IndexOutOfBoundsException W przypadku przekroczenia.
	 */
	public int setSelection(Object object) throws IndexOutOfBoundsException {
		int index = super.setSelection(object);
		notifyElementSelection(index);
		return index;
	}
	/**
	 * Usuwa zaznaczanie na liście i powiadamia obserwatorów.
	 */
	public void deselect() {
		super.deselect();
		notifyDeselect();
	}
	/**
	 * Dodaje element do listy i powiadamia obserwatorów.
	 * @throws ListLimitExceededException Wyjątek wywołany po przekroczeniu ograniczeń.  
	 */
	@Override
	public void add(Object object) throws ListLimitExceededException {
		// When the list is full, the exception leaves before notifying, so observers only see
		// elements that were actually added.
		super.add(object);
		notifyAddition((T)object);
	}
	/**
	 * Usuwa element z tablicy i powiadamia obserwatorów.
	 */
	@Override
	public boolean remove(Object object) {
		// Observers are notified after the base removal, whatever the returned flag says.
		boolean deleted = super.remove(object);
		notifyRemove();
		return deleted;
	}
	/**
	 * Usuwa element z tablicy i powiadamia obserwatorów.
	 */
	@Override
	public void remove(int objectIndex) {
		super.remove(objectIndex);
		notifyRemove();
	}
	/**
	 * Czyści listę i powiadamia obserwatorów.
	 */
	@Override
	public void clear() {
		// A whole clear reaches observers as a single onElementRemove.
		super.clear();
		notifyRemove();
	}
	/**
	 * =================================================================================
	 * Poniżej wszystkie metody modyfikujące tablicę powiadamiające obserwatorów.
	 * =================================================================================
	 */
	
	private void notifyAddition(T object) {
		// Observers must not add or remove listeners from inside a callback, because the for-each
		// iterator would throw ConcurrentModificationException.
		for(ISelectableListListener<T> observer : observers) {
			observer.onElementAdd(object);
		}
	}
	private void notifyRemove() {
		for(ISelectableListListener<T> observer : observers) {
			observer.onElementRemove();
		}
	}
	private void notifyElementsAddition() {
		for(ISelectableListListener<T> observer : observers) {
			observer.onElementsAdd();
		}
	}
	private void notifyElementSelection(int index) {
		for(ISelectableListListener<T> observer : observers) {
			observer.onElementSelection(index);
		}
	}
	private void notifyDeselect() {
		for(ISelectableListListener<T> observer : observers) {
			observer.onElementDeselect();
		}
	}
	private void notifyElementChange(T object, int index) {
		for(ISelectableListListener<T> observer : observers) {
			observer.onElementChange(object);
		}
	}
	/* Powiadamia o zmianie elementu tablicy. */
	public void notifyListElementChange(T object) {
		/* Szukane indeksu. */
		int changedIndex = list.indexOf(object);
		// Only an object found by equals in the list triggers onElementChange; an unknown object
		// is ignored without notice.
		if(changedIndex >= 0) {
			notifyElementChange(object, changedIndex);
		}
	}
}
