package com.beldetor.types;

import com.beldetor.types.exceptions.ListLimitExceededException;

/**
 * Tablica używa ograniczonej liczby komórek do zapisu elementów - ograniczenie ustala się w konstruktorze
 * Dziedziczy po tablicy z zaznaczeniem.
 * @param <T>
 */

public class LimitedList<T> extends SelectableList<T> {
	/**
	 * Set once in the constructor and never changed; add compares the current size against it.
	 */
	private int itemLimit;
	public LimitedList(int limit) {
		itemLimit = limit;
	}
	/**
	 * Dodaje element do tablicy ograniczonej.
	 * @throws ListLimitExceededException Wyjątek w przypadku przekroczenia ograniczenia
	 */
	@Override
	public void add(Object object) throws ListLimitExceededException {
		// The size is checked before adding: with a limit of 3 and three items, the fourth add
		// throws and the list stays unchanged.
		if(list.size() >= itemLimit) {
			throw new ListLimitExceededException();
		}
		else {
			list.add((T)object);
		}
	}
	/**
	 * Sprawdza czy tablica ograniczona jest pełna.
	 * @return true - lista pełna, false - nie pełna
	 */
	public Boolean isFull() {
		return list.size() >= itemLimit;
	}
}
