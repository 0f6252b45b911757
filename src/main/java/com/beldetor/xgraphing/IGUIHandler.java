package com.beldetor.xgraphing;

import android.widget.BaseAdapter;

/**
 * Interfejs obsługi GUI - implementowany przez aktywność z GUI tworzoną w
 * kodzie (model-widok-presenter).
 */

public interface IGUIHandler {
	/** Ustawia pasek tytułu obiektu - jego numer i tytuł oraz ikonę. */
	public void setSelectedObjectInfoOnBar(String objectTitle, int color);
	/* Ustawia pasek tytułu na tryb pusty - nic nie jest zaznaczone. */
	public void handleNoObjectSelected();
	/* Odświeża informację o pustej liście na liście obiektów. */
	public void handleRefreshListTipInfo();
	/* Pokazuje komunikat lub wyjątek. */
	public void showErrorMsg(String errMsg);
	/* Pokazuje komunikat o błędzie. */
	public void showErrorMsg(int messageId);
	/* Ustawia aplikację w tryb z przesuwaniem. */
	public void setMoveModeCheckBoxChecked(boolean isChecked);
	/* Ustawia aplikację w tryb z przyciąganiem magnesem. */
	public void setMagnetIcoChecked(boolean isChecked);
	/* Startuje daną klasę aktywności. */
	public void startActivity(Class<?> activityClass);
	/* Ustawia GUI aby móc zaponiętać funkcję. */
	public void setGuiForAddFunctionMode(BaseAdapter newListAdapter);
	/* Ustawia GUI w tryb normalny. */
	public void setGuiForNormalMode(BaseAdapter newListAdapter);
	/* Edycja ostatnio utworzonej funkcji. */
	public void setFunctionEquationWhenAdding(String parsedEquation, int amountOfPoints);
	
}
