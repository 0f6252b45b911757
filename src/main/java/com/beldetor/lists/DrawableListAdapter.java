package com.beldetor.lists;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.beldetor.drawer.Drawable;
import com.beldetor.types.ISelectableListListener;
import com.beldetor.types.SelectableList;

/**
 * Bazowa klasa do adapterów pakietu lists.<br>
 * Dzięki niej adapter zapisuje zachowanie po kliknięciu listy,
 * czyli ustawienie zaznaczonego elementu na liście, oraz usuwanie tego elementu.
 */

public abstract class DrawableListAdapter<T extends Drawable> extends BaseAdapter implements
        View.OnClickListener, ISelectableListListener<T>{

    protected SelectableList<T> drawableList;
    protected int selectedColor;
    protected Context context;

    public DrawableListAdapter(Context context, SelectableList<T> drawableList, int selectedColor) {
        this.context = context;
        this.drawableList = drawableList;
        this.selectedColor = selectedColor;
    }

    @Override
    public int getCount() {
        return drawableList.size();
    }

    @Override
    public Object getItem(int position) {
        return drawableList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after a removal and are not stable.
        return position;
    }
    
    /**
     * The row's tag must hold the Drawable to remove. Its parent fades out for 450 ms and only
     * then is the item removed. The view is disabled meanwhile so a second tap cannot queue
     * another removal.
     */
    public void onClick(final View view) {
    	final Drawable drawable = (Drawable) view.getTag();
    	Animation fadeOutAnimation = AnimationUtils.loadAnimation(context,
				android.R.anim.fade_out);
		fadeOutAnimation.setDuration(450);   
		((View) view.getParent()).startAnimation(fadeOutAnimation);
		view.setEnabled(false);
		// A Handler created here posts back to the current thread. Removal therefore runs on the
		// UI thread, where the adapter's notifications must happen.
		Handler h = new Handler();
		h.postDelayed(new Runnable(){
			public void run() {
				((View) view.getParent()).clearAnimation();
				drawableList.remove(drawable);
				view.setEnabled(true);
			}}, 450);

    }

    /**
    * Metoda zwracająca widok dla listy.
    * Zostaje zmieniona w podklasach w celu wyglądu listy.
    */

    public abstract View getView(int position, View convertView, ViewGroup parent);
    
    /**
     * Udostępnienie metody odpowiedzialnej za wybranie jednej z
     * funkcji do rysowania jej. 
     *  
     * @param position Pozycja w liście funkcji.
     */
    public void setSelection(int position) {
    	drawableList.setSelection(position);
    }
    
    /**
     * Every list change triggers a full redraw of the rows.
     */
    public void onElementAdd(T element) {
		notifyDataSetChanged();
	}

	public void onElementsAdd() {
		notifyDataSetChanged();
	}

	public void onElementRemove() {
		notifyDataSetChanged();
	}

	public void onElementChange(T element) {
		notifyDataSetChanged();
	}

	public void onElementSelection(int index) {
		notifyDataSetChanged();
	}

	public void onElementDeselect() {
		notifyDataSetChanged();
	}
}
