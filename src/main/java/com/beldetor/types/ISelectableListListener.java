package com.beldetor.types;

/**
 * Interfejs słuchacza modyfikacji w tablicy dodającej zaznaczenie - używany
 * do powiadamiania o zmianach w tablicy.
 * @param <T>
 */

public interface ISelectableListListener<T> {
	/**
	 * Wywołanie jeśli dodano element do listy
	 * @param object - element klasy T
	 */
	void onElementAdd(T object);
	/**
	 * Wywołanie jeśli usunięto element z listy
	 */
	void onElementRemove();
	/**
	 * Wywołanie jeśli dodano zaznaczenie
	 * @param index Indeks zaznaczonego elementu
	 */
	void onElementSelection(int index);
	/**
	 * Wywołanie jeśli usunięto zaznaczenie
	 */
	void onElementDeselect();
	/**
	 * Wywołanie, jeśli zmineiono element na inny (przypisano nową treść do stringa)
	 * @param object Nowy element listy
	 */
	void onElementChange(T object);
	/**
	 * Wywołanie, jeśli do listy dodano kilka elementów
	 */
	void onElementsAdd();
}
