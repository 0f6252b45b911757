package com.beldetor.types;

import com.beldetor.types.exceptions.NotSelectedItemException;

import java.util.ArrayList;

/**
 * Tablica z zaznaczeniem. 
 * @param <T> Klasa do przetwarzania.
 */

public class SelectableList<T> {
	
	/** Tablica z elementami. */
	protected ArrayList<T> list;
	/** Indeks zaznaczonego elementu. */
	private int selectedIndex;
	/** Czy jest zaznaczony. */
	private boolean isSelected;
	
	/**
	 * Nothing is selected at the start; selectedIndex means something only while isSelected is
	 * true.
	 */
	public SelectableList() {
		isSelected = false;
		list = new ArrayList<T>();
	}
	/**
	 * Funkcja zwraca indeks szukanego obiektu.
	 * @return Indeks szukanego obiektu lub -1 w przypadku braku.
	 */
	public int getObjectIndex(Object object) {
		return list.indexOf(object);
	}
	/**
	 * Funkcja zwraca indeks zaznaczonego elementu.
	 * @return Indeks zaponiętanego elementu.
	 * @throws NotSelectedItemException W przypadku braku zaznaczenia zgłoś wyjątek.
	 */
	public int getSelectionIndex() throws NotSelectedItemException {
		if(!isSelected) {
			/* Jeśli nie jest zaznaczony to zgłoś błąd. */
			throw new NotSelectedItemException();
		}
		return selectedIndex;
	}
	/**
	 * Ustawienie zaznaczenia po indeksie.
	 * @param selectionIndex Indeks do zaponiętania.
	 * @throws IndexOutOfBoundsException Wyjątek w przypadku przekroczenia.
	 */
	public void setSelection(int selectionIndex) throws IndexOutOfBoundsException {
		// The valid range is 0 to size()-1. On an empty list every index throws, and the current
		// selection is kept.
		if(selectionIndex < 0 || selectionIndex >= size()) throw new IndexOutOfBoundsException();
		else {
			this.selectedIndex = selectionIndex;
			this.isSelected = true;
		}
	}
	/**
	 * Indeks do zaponiętania. 
	 * @param objectToSet Obiekt, którego indeks ma posłużyć do zaznaczenia.
	 * @return Indeks nowo zaznaczonego elementu.
	 * @throws IndexOutOfBoundsException W przypadku wyjścia poza zakres zgłoś błąd.
	 */
	public int setSelection(Object objectToSet) throws IndexOutOfBoundsException {
		// Null is rejected with the same exception as a missing object, so callers handle one
		// case.
		if(objectToSet == null) {
			throw new IndexOutOfBoundsException();
		}
		// When duplicates exist, the first equal element is the one selected.
		int newIndex = list.indexOf(objectToSet);
		if(newIndex >= 0) {
			/* Gdy jest w tablicy to zaponiętaj indeks. */
			selectedIndex = newIndex;
			isSelected = true;
			return newIndex;
		}
		else throw new IndexOutOfBoundsException();
	}
	/**
	 * Usuwa zaznaczenie elementu z listy.
	 */
	public void deselect() {
		// At -1, removing any existing element by index neither deselects nor shifts the
		// selection.
		selectedIndex = -1;
		isSelected = false;
	}
	/**
	 * Funkcja zwraca wybrany element.
	 * @return Klasa zapiętana wyborem (gdy ustawiony).
	 * @throws NotSelectedItemException Zgłoś wyjątek gdy nie zaznaczono.
	 */
	public T getSelectedObject() throws NotSelectedItemException {
		if(!isSelected) throw new NotSelectedItemException();
		else {
			return get(this.selectedIndex);
		}
	}
	/**
	 * Zwraca wskazany obiekt.
	 * @param index Indeks do zwrócenia obiektu
	 * @return Obiekt do zwrócenia
	 * @throws IndexOutOfBoundsException W przypadku przekroczenia zgłoś błąd.
	 */
	public T get(int index) throws IndexOutOfBoundsException {
		if(index < 0 || index >= list.size()) {
			throw new IndexOutOfBoundsException();
		}
		return list.get(index);
	}
	/**
	 * Funkcja dodaje element do listy.
	 * @param object
	 */
	public void add(Object object) {
		list.add((T) object);
	}
	/**
	 * Funkcja usuwa element wskazany przez obiekt.
	 * @param object
	 * @return Czy usunięty
	 */
	public boolean remove(Object object) {
		// The selection is adjusted before removing: if 3 is selected and the object sits at 1,
		// the selection becomes 2 and still points to the same element. Only the first equal
		// occurrence is removed.
		int removeObjectIndex = list.indexOf(object);
		/* Jeśli usuwa się zaznaczony to nie może być zaznaczony dalej
		 * stąd trzeba cofnąć operację. */
		if(removeObjectIndex == selectedIndex) {
			/* Upewnij się. */
			deselect();
		}
		else if(removeObjectIndex >= 0 && removeObjectIndex < selectedIndex) {
			/* Zmniejszanie indeksu wybranego, gdy usuwa element niższy indeks
			 * i trzeba zmniejszyć indeks zapamiętany (usunięto element niższy). */
			selectedIndex--;
		}
		return list.remove(object);
	}
	/**
	 * Funkcja usuwa element wskazany przez indeks.
	 * @param index
	 */
	public void remove(int index) {
		// Bounds are checked first, so a bad index leaves both the list and the selection
		// untouched.
		if(index < 0 || index >= list.size()) {
			throw new IndexOutOfBoundsException();
		}
		else {
			list.remove(index);
			// This is the same adjustment as remove(Object), made here after the element is gone.
			if(index == selectedIndex) {
				/* Jeśli usuwa się zaznaczony to nie może być zaznaczony dalej
				 * stąd trzeba cofnąć operację. */
				deselect();
			}
			else if(index < selectedIndex) {
				/* Usunięto element o niższym indeksie. */
				selectedIndex--;
			}
		}
	}
	/**
	 * Zwraca rozmiar listy.
	 * @return Rozmiar tablicy.
	 */
	public int size() {
		return list.size();
	}
	/**
	 * Czyści tablicę.
	 */
	public void clear() {
		/* Jeśli lista jest czyszczona to nie może być zaznaczony dalej
		 * stąd trzeba cofnąć operację. */
		deselect();
		// Deselecting first keeps getSelectedObject from reading an index into the emptied list.
		list.clear();
	}
}
