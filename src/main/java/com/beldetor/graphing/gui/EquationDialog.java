/*
 * Shows a modal keypad for typing or editing a function's equation, then reports the result to an
 * OnChangeFunctionListner. onCreate inflates the layout and routes every key to onClick, which
 * inserts text at the equation field's cursor; the left, right and delete keys also go to onTouch
 * for press-and-hold repeat. On accept the text is first parsed by a scratch Function, and only if
 * that succeeds is it written into the held function and reported as newFunctionCreated or
 * functionChanged, depending on the mode. Repeat ticks come from a Timer thread, are posted back
 * to the field and are guarded by a pressed flag.
 */
package com.beldetor.graphing.gui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beldetor.drawer.PaintFactory;
import com.beldetor.maths.Function;
import com.beldetor.xgraphing.R;

import java.util.Timer;
import java.util.TimerTask;

public class EquationDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Function that receives the accepted equation; in edit mode it is the caller's object, in add
	 * mode a fresh Function that is later handed to newFunctionCreated.
	 */
	Function oldFunction;
	/**
	 * Equation text read from the function at construction; onCreate prefills the field with it in
	 * edit mode, so a rebuilt dialog starts from this text and not from the function's current
	 * state.
	 */
	String tempEquation;
	OnChangeFunctionListner listener;
	/**
	 * Selects add or edit mode: it decides the title, whether the field is prefilled and which
	 * listener method accept calls.
	 */
	boolean addNewFunction = false;

	private EditText equationView;
	private Button e_0, e_1, e_2, e_3, e_4, e_5, e_6, e_7, e_8, e_9;
	private ImageButton eX, eSqrt, eSin, eCos, eTan, eSinh, eCosh, eTanh, ePi, eAbs, eExp, eLog, eDelete, eLeft, eRight;
	private Button eDot, eMinus, ePlus, eDivide, eMultiply, eDash, eLeftbracket, eRightbracket;
	private ImageButton eASin, eACos, eATan;
	private Button acceptButton, cancelButton;
	private ImageButton clearButton;
	private TextView title;

	/**
	 * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL on a repeat key; ticks that were
	 * already posted check it, so none of them act after release.
	 */
	private boolean buttonPressed = false;
	/**
	 * Timer for the current hold, or null when no repeat key is held.
	 */
	private Timer buttonTimer;

	public EquationDialog(Function f, Context context, OnChangeFunctionListner listener) {
		super(context, R.style.EquationWindow);
		addNewFunction = false;
		oldFunction = f;
		this.tempEquation = oldFunction.getEquation();
		this.listener = listener;
	}

	/**
	 * Chains to the edit constructor with a new Function, then sets addNewFunction afterwards so
	 * it overrides the false assigned there.
	 */
	public EquationDialog(Context context, OnChangeFunctionListner listener) {
		this(new Function(), context, listener);
		this.addNewFunction = true;

	}

	/**
	 * Rebuilds the views by running onCreate again and then restores the text the user had typed,
	 * because onCreate on its own would refill the new field from tempEquation or leave it empty.
	 */
	public void refreshView() {
		String currentEquation = equationView.getText().toString();
		this.onCreate(null);
		equationView.setText(currentEquation);

	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equation);
		// The soft keyboard stays hidden because the keypad buttons supply all input.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setCanceledOnTouchOutside(false);
		equationView = (EditText) findViewById(R.id.equationView);

		// setTextIsSelectable needs API 11, hence the version check and the lint suppression;
		// older versions get TYPE_NULL instead, so the field does not open a keyboard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			equationView.setTextIsSelectable(true);
		}
		else
		{
			equationView.setInputType(InputType.TYPE_NULL);

		}
		title = (TextView) findViewById(R.id.title);
		// Regular typeface for the accept and cancel buttons; it is replaced by the light one
		// before the keys and the field are styled.
		Typeface tf = PaintFactory.getRegularTypeface();

		acceptButton = (Button) findViewById(R.id.accept_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);

		acceptButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		acceptButton.setTypeface(tf);
		cancelButton.setTypeface(tf);

		e_0 = (Button) findViewById(R.id.e_0);
		e_1 = (Button) findViewById(R.id.e_1);
		e_2 = (Button) findViewById(R.id.e_2);
		e_3 = (Button) findViewById(R.id.e_3);
		e_4 = (Button) findViewById(R.id.e_4);
		e_5 = (Button) findViewById(R.id.e_5);
		e_6 = (Button) findViewById(R.id.e_6);
		e_7 = (Button) findViewById(R.id.e_7);
		e_8 = (Button) findViewById(R.id.e_8);
		e_9 = (Button) findViewById(R.id.e_9);

		tf = PaintFactory.getLightTypeface();

		e_0.setTypeface(tf);
		e_1.setTypeface(tf);
		e_2.setTypeface(tf);
		e_3.setTypeface(tf);
		e_4.setTypeface(tf);
		e_5.setTypeface(tf);
		e_6.setTypeface(tf);
		e_7.setTypeface(tf);
		e_8.setTypeface(tf);
		e_9.setTypeface(tf);
		equationView.setTypeface(tf);

		eX = (ImageButton) findViewById(R.id.e_x);
		eDot = (Button) findViewById(R.id.e_dot);

		e_0.setOnClickListener(this);
		e_1.setOnClickListener(this);
		e_2.setOnClickListener(this);
		e_3.setOnClickListener(this);
		e_4.setOnClickListener(this);
		e_5.setOnClickListener(this);
		e_6.setOnClickListener(this);
		e_7.setOnClickListener(this);
		e_8.setOnClickListener(this);
		e_9.setOnClickListener(this);
		eX.setOnClickListener(this);
		eDot.setOnClickListener(this);

		eDash = (Button) findViewById(R.id.e_dash);
		eMultiply = (Button) findViewById(R.id.e_multiply);
		eDivide = (Button) findViewById(R.id.e_divide);
		eMinus = (Button) findViewById(R.id.e_minus);
		ePlus = (Button) findViewById(R.id.e_plus);
		eRightbracket = (Button) findViewById(R.id.e_rightbracket);
		eLeftbracket = (Button) findViewById(R.id.e_leftbracket);
		eSqrt = (ImageButton) findViewById(R.id.e_sqrt);

		eDash.setTypeface(tf);
		eMultiply.setTypeface(tf);
		eDivide.setTypeface(tf);
		eMinus.setTypeface(tf);
		ePlus.setTypeface(tf);
		eRightbracket.setTypeface(tf);
		eLeftbracket.setTypeface(tf);

		eDash.setOnClickListener(this);
		eMultiply.setOnClickListener(this);
		eDivide.setOnClickListener(this);
		eMinus.setOnClickListener(this);
		ePlus.setOnClickListener(this);
		eRightbracket.setOnClickListener(this);
		eLeftbracket.setOnClickListener(this);
		eSqrt.setOnClickListener(this);

		eSin = (ImageButton) findViewById(R.id.e_sin);
		eASin = (ImageButton) findViewById(R.id.e_asin);
		eCos = (ImageButton) findViewById(R.id.e_cos);
		eACos = (ImageButton) findViewById(R.id.e_acos);
		eTan = (ImageButton) findViewById(R.id.e_tan);
		eATan = (ImageButton) findViewById(R.id.e_atan);
		ePi = (ImageButton) findViewById(R.id.e_pi);
		eAbs = (ImageButton) findViewById(R.id.e_abs);
		eExp = (ImageButton) findViewById(R.id.e_exp);
		eLog = (ImageButton) findViewById(R.id.e_log);

		eSin.setOnClickListener(this);
		eASin.setOnClickListener(this);
		eCos.setOnClickListener(this);
		eACos.setOnClickListener(this);
		eTan.setOnClickListener(this);
		eATan.setOnClickListener(this);
		eAbs.setOnClickListener(this);
		eExp.setOnClickListener(this);
		eLog.setOnClickListener(this);
		ePi.setOnClickListener(this);

		// The delete and cursor keys also get the touch listener, which drives their
		// press-and-hold repeat.
		eDelete = (ImageButton) findViewById(R.id.e_delete);
		eDelete.setOnClickListener(this);
		eDelete.setOnTouchListener(this);

		eLeft = (ImageButton) findViewById(R.id.e_left);
		eLeft.setOnClickListener(this);
		eLeft.setOnTouchListener(this);

		eRight = (ImageButton) findViewById(R.id.e_right);
		eRight.setOnClickListener(this);
		eRight.setOnTouchListener(this);

		clearButton = (ImageButton) findViewById(R.id.clear_all);
		clearButton.setOnClickListener(this);

		// Add mode starts with an empty field; edit mode prefills it with the equation captured in
		// the constructor.
		if (addNewFunction) {
			this.title.setText(getContext().getString(R.string.dialog_equation_title_add));
			equationView.getText().append("");
		} else {
			this.title.setText(getContext().getString(R.string.dialog_equation_title_edit));
			equationView.getText().append(this.tempEquation);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel_button: {
				this.dismiss();
				break;
			}
			// Validation uses a throwaway Function, so an equation that fails to parse never
			// touches oldFunction, and the dialog stays open behind the error box.
			case R.id.accept_button: {
				boolean equationOk = checkIfEquationParseable();
				if (equationOk) {
					// The held function is changed only here, and the listener is called
					// afterwards so it sees the new equation.
					oldFunction.setEquation(equationView.getText().toString());
					if (addNewFunction) {
						this.listener.newFunctionCreated(oldFunction);
					} else {
						this.listener.functionChanged();
					}
					this.dismiss();
				} else {
					showDialogboxEquationInvalid();
				}

				break;
			}
			case R.id.clear_all: {
				equationView.getText().clear();
				break;
			}
			case R.id.e_1: {
				addToEquation("1");
				break;
			}
			case R.id.e_2: {
				addToEquation("2");
				break;
			}
			case R.id.e_3: {
				addToEquation("3");
				break;
			}
			case R.id.e_4: {
				addToEquation("4");
				break;
			}
			case R.id.e_5: {
				addToEquation("5");
				break;
			}
			case R.id.e_6: {
				addToEquation("6");
				break;
			}
			case R.id.e_7: {
				addToEquation("7");
				break;
			}
			case R.id.e_8: {
				addToEquation("8");
				break;
			}
			case R.id.e_9: {
				addToEquation("9");
				break;
			}
			case R.id.e_x: {
				addToEquation("x");
				break;
			}
			case R.id.e_0: {
				addToEquation("0");
				break;
			}
			case R.id.e_dot: {
				addToEquation(".");
				break;
			}
			case R.id.e_minus: {
				addToEquation("-");
				break;
			}
			case R.id.e_plus: {
				addToEquation("+");
				break;
			}
			case R.id.e_divide: {
				addToEquation("/");
				break;
			}
			case R.id.e_multiply: {
				addToEquation("*");
				break;
			}
			case R.id.e_dash: {
				addToEquation("^");
				break;
			}
			// Function keys go through addFunctionToEquation so the cursor lands inside the
			// inserted brackets.
			case R.id.e_sqrt: {
				addFunctionToEquation("sqrt()");
				break;
			}
			case R.id.e_leftbracket: {
				addToEquation("(");
				break;
			}
			case R.id.e_rightbracket: {
				addToEquation(")");
				break;
			}
			case R.id.e_sin: {
				addFunctionToEquation("sin()");
				break;
			}
			case R.id.e_cos: {
				addFunctionToEquation("cos()");
				break;
			}
			case R.id.e_tan: {
				addFunctionToEquation("tan()");
				break;
			}
			case R.id.e_abs: {
				addFunctionToEquation("abs()");
				break;
			}
			case R.id.e_exp: {
				addFunctionToEquation("exp()");
				break;
			}
			case R.id.e_asin: {
				addFunctionToEquation("asin()");
				break;
			}
			case R.id.e_acos: {
				addFunctionToEquation("acos()");
				break;
			}
			case R.id.e_atan: {
				addFunctionToEquation("atan()");
				break;
			}
			case R.id.e_log: {
				addFunctionToEquation("log()");
				break;
			}
			// pi is inserted as plain text with no brackets, unlike the function keys.
			case R.id.e_pi: {
				addToEquation("pi");
				break;
			}
			case R.id.e_delete: {
				delete();
				break;
			}
			default:
				break;
		}
	}

	private void showDialogboxEquationInvalid(String title, String info) {
		InfoDialog dlgAlert = new InfoDialog(getContext(), title, info);
		dlgAlert.show();
	}

	/**
	 * Shows the parse error in an InfoDialog with a fixed title and the localized error text,
	 * leaving this dialog open so the input can be corrected.
	 */
	private void showDialogboxEquationInvalid() {
		showDialogboxEquationInvalid("Equation info", getContext().getString(R.string.dialog_equation_error));
	}

	/**
	 * The boolean from setEquation decides validity; the scratch Function is discarded either way.
	 */
	private boolean checkIfEquationParseable() {
		Function f = new Function();
		return f.setEquation(equationView.getText().toString());
	}

	/**
	 * Inserts at the start of the selection; the Editable moves a cursor sitting there to the end
	 * of the inserted text, so repeated presses type in order. Example: field "x+" with the cursor
	 * at 2, pressing 1 gives "x+1" with the cursor at 3.
	 */
	private void addToEquation(String s) {
		int cursorPosition = equationView.getSelectionStart();
		equationView.getText().insert(cursorPosition, s);
	}

	// Inserts "name()" and places the cursor between the brackets
	private void addFunctionToEquation(String func) {
		// Example: empty field with the cursor at 0; inserting "sin()" leaves the cursor at 5, and
		// shiftLeft moves it to 4, between the brackets.
		addToEquation(func);
		shiftLeft();
	}

	/**
	 * Removes the character before the cursor, like backspace; with the cursor at 0 or an empty
	 * field nothing happens. Example: "x+1" with the cursor at 3 deletes the range 2 to 3, leaving
	 * "x+".
	 */
	private void delete() {
		Editable eq = equationView.getText();
		int cursorPosition = equationView.getSelectionStart();
		if (eq.length() > 0 && cursorPosition > 0) {
			eq.delete(cursorPosition - 1, cursorPosition);
		}
	}

	/**
	 * Moves the cursor one step left and stops at position 0.
	 */
	private void shiftLeft() {
		Editable eq = equationView.getText();
		int cursorPosition = equationView.getSelectionStart();
		if (eq.length() > 0 && cursorPosition > 0) {
			equationView.setSelection(cursorPosition - 1);
		}
	}

	/**
	 * Moves the cursor one step right and stops at the end of the text; an empty field needs no
	 * separate check because 0 < 0 is false.
	 */
	private void shiftRight() {
		Editable eq = equationView.getText();
		int cursorPosition = equationView.getSelectionStart();
		if (cursorPosition < eq.length()) {
			equationView.setSelection(cursorPosition + 1);
		}
	}

	/**
	 * Single step shared by the first press and each repeat tick; ids other than the three repeat
	 * keys are ignored.
	 */
	private void makeButtonPressedAction(int senderId) {
		if (senderId == R.id.e_left) {
			shiftLeft();
		} else if (senderId == R.id.e_right) {
			shiftRight();
		} else if (senderId == R.id.e_delete) {
			delete();
		}
	}

	// Repeats the cursor/delete action while the button is held down
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int senderId = v.getId();
		// Only the three repeat keys are handled, but true is returned for every event and
		// consumes it, so a short tap produces exactly the one step done on ACTION_DOWN.
		if (senderId == R.id.e_left || senderId == R.id.e_right || senderId == R.id.e_delete) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				buttonPressed = true;
				v.setPressed(true);
		        // The first step happens immediately on press, so a short tap still moves or
		        // deletes once.
		        makeButtonPressedAction(senderId);
				// A second down replaces the repeat of the first one.
				if (buttonTimer != null) {
					buttonTimer.cancel();
				}
				// After a 500 ms delay the task fires every 100 ms; holding for one second gives
				// the immediate step plus ticks at about 500, 600, ..., 1000 ms, roughly seven
				// steps in all.
				buttonTimer = new Timer();
				buttonTimer.schedule(new TimerTask() {
			         @Override
			         public void run() {
			            // The Timer runs on its own thread, so each tick is posted to the field's
			            // UI thread before it touches the view.
			            equationView.post(new Runnable() {
			               @Override
			               public void run() {
			            	  // Checked on the UI thread, so a tick queued just before release is
			            	  // dropped.
			            	  if (buttonPressed) {
			            		  makeButtonPressedAction(senderId);
			            	  } 
			               }    
			            });
			         }
			      }, 500, 100);

			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				// A release or a cancel ends the hold. The timer is cancelled and the flag
				// cleared, so ticks already queued do nothing.
				buttonPressed = false;
				v.setPressed(false);
				buttonTimer.cancel();
				buttonTimer = null;
			}
		}

		return true;
	}
}
