/*
 * Runs the main graphing screen. It finds the toolbar buttons, the two popup menus, the sliding
 * list panel and the canvas, and passes user actions to a Controller. As the Controller's
 * IGUIHandler, it switches the widgets between normal mode and add-from-points mode, updates the
 * equation preview and shows error toasts. The two popup menus share one outside-touch view and
 * are kept from being open at the same time. A ShowcaseView tutorial steps through numbered pages
 * held in tutorialStage, often pressing the real buttons itself. The back key leaves add mode, or
 * on a quick second press closes the app, and onDestroy saves the controller's state.
 */
package com.beldetor.xgraphing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.appbrain.AppBrain;
import com.github.espiandev.showcaseview.ShowcaseView;
import com.github.espiandev.showcaseview.ShowcaseView.ConfigOptions;
import com.beldetor.drawer.DrawablePoint;
import com.beldetor.drawer.PaintFactory;
import com.beldetor.graphing.gui.BasePointDialog;
import com.beldetor.graphing.gui.EditPointDialog;
import com.beldetor.graphing.gui.EquationDialog;
import com.beldetor.graphing.gui.OnMenuButtonPressed;
import com.beldetor.graphing.gui.QuestionDialog;
import com.beldetor.graphing.gui.ToastHandler;
import com.beldetor.graphing.gui.TranslateByVectorDialog;
import com.beldetor.main.Controller;
import com.beldetor.main.MainView;
import com.beldetor.maths.Function;
import com.beldetor.maths.Point;
import com.beldetor.maths.utilities.StringUtilities;
import com.beldetor.storage.StorageHandler;
import com.beldetor.types.exceptions.NotSelectedItemException;
import com.beldetor.types.exceptions.StorageException;

public class GraphActivity extends Activity implements OnClickListener, IGUIHandler, OnCheckedChangeListener {

	/**
	 * Window in milliseconds for the double back press in onKeyDown. With presses at 10000 and
	 * 11200 ms, the gap of 1200 is within 1500, so the second press starts closing the app.
	 */
	private static final long DOUBLE_PRESS_INTERVAL = 1500;
	private CheckBox menuButton;

	private ImageButton zoomInButton, zoomOutButton, setSectorButton, showListButton, hideListButton;
	private ImageButton editItem, moveByVector, addFunctionAccept, addFunctionCancel;

	private Button addFunctionFromEquation, addFunctionFromPoints;
	
	private CheckBox addFunctionButton, pullToStripesCheckBox, moveModeCheckBox;

	/**
	 * outsideMenuPressView is shown and hidden together with either popup menu, so a touch
	 * anywhere outside an open menu reaches its listener.
	 */
	private View dialogFunctionlist, outsideMenuPressView;
	private TextView temporaryEquationTextView, functionListCaption;

	private LinearLayout addFunctionPopupMenu, addLayout, barBottomToolbar;
	private MainMenuView mainPopupMenu;
	/**
	 * Overlay for both the hello screen and the tutorial. It is null when neither is showing, and
	 * onConfigurationChanged checks for that before refreshing it.
	 */
	private ShowcaseView sv;

	/**
	 * Holds the last equation or point dialog created, so onConfigurationChanged can refresh it.
	 * question holds the closing dialog so showAdvertAtTheEndAndClose can cancel it.
	 */
	Dialog dialog;
	QuestionDialog question;
	
	private CustomListView listView;
	MainView canvasView;
	private Controller controller;

	/**
	 * The Controller receives this activity and calls back into methods that read the view fields,
	 * so every field is assigned before it is created. doFirstRun comes last because the hello
	 * screen anchors to zoomInButton.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		AppBrain.initApp(this);
		
		Typeface blackItalicFont = PaintFactory.getBlackItalicTypeface();
		Typeface lightFont = PaintFactory.getLightTypeface();
		Typeface regular = PaintFactory.getRegularTypeface();

		moveModeCheckBox = (CheckBox) findViewById(R.id.bar_top_toolbar_move);
		pullToStripesCheckBox = (CheckBox) findViewById(R.id.bar_top_toolbar_magnet);
		
		// The magnet and move toggles are only shown in add-from-points mode, where
		// setGuiForAddFunctionMode makes them visible.
		moveModeCheckBox.setVisibility(View.GONE);
		pullToStripesCheckBox.setVisibility(View.GONE);
		
		addFunctionButton = (CheckBox) findViewById(R.id.btn_add_function);
		addFunctionButton.setOnCheckedChangeListener(this);

		addFunctionPopupMenu = (LinearLayout) findViewById(R.id.menu_function_add);
		addFunctionFromEquation = (Button) findViewById(R.id.menu_function_equation);
		addFunctionFromEquation.setOnClickListener(addFunctionButtonListener);
		addFunctionFromPoints = (Button) findViewById(R.id.menu_function_points);
		addFunctionFromPoints.setOnClickListener(addFunctionButtonListener);
		addFunctionFromEquation.setTypeface(regular);
		addFunctionFromPoints.setTypeface(regular);
		

		// touching outside closes the popup menus
		outsideMenuPressView = findViewById(R.id.dummyView);
		// Returning false leaves the touch unconsumed, so after both menus close it can still
		// reach the views beneath.
		outsideMenuPressView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showMainMenu(false);
				showAddFunctionMenu(false);
				return false;
			}
		});

		zoomInButton = (ImageButton) findViewById(R.id.zoomIn);
		zoomInButton.setOnClickListener(this);
		zoomOutButton = (ImageButton) findViewById(R.id.zoomOut);
		zoomOutButton.setOnClickListener(this);
		showListButton = (ImageButton) findViewById(R.id.show_list);
		showListButton.setOnClickListener(this);
		hideListButton = (ImageButton) findViewById(R.id.hide_list);
		hideListButton.setOnClickListener(this);

		menuButton = (CheckBox) findViewById(R.id.bar_top_menu);
		menuButton.setOnCheckedChangeListener(this);

		mainPopupMenu = (MainMenuView) findViewById(R.id.menu_main);

		mainPopupMenu.setOnMenuButtonPressedListener(mainMenuListener);
		mainPopupMenu.setMakeNoteButtonVisibility(View.GONE);

		setSectorButton = (ImageButton) findViewById(R.id.bar_top_toolbar_boundaries);
		setSectorButton.setOnClickListener(this);
		editItem = (ImageButton) findViewById(R.id.bar_bottom_toolbar_edit);
		moveByVector = (ImageButton) findViewById(R.id.bar_bottom_toolbar_translate);

		editItem.setOnClickListener(this);
		moveByVector.setOnClickListener(this);

		addFunctionAccept = (ImageButton) findViewById(R.id.add_function_panel_accept);
		addFunctionCancel = (ImageButton) findViewById(R.id.add_function_panel_cancel);

		addFunctionAccept.setOnClickListener(this);
		addFunctionCancel.setOnClickListener(this);
		
		
		moveModeCheckBox.setOnCheckedChangeListener(this);
		pullToStripesCheckBox.setOnCheckedChangeListener(this);
		
		addLayout = (LinearLayout) findViewById(R.id.add_function_panel);

		temporaryEquationTextView = (TextView) findViewById(R.id.add_function_panel_text);
		temporaryEquationTextView.setTypeface(lightFont);

		functionListCaption = (TextView) findViewById(R.id.dialog_header_functions);
		functionListCaption.setTypeface(blackItalicFont);

		barBottomToolbar = (LinearLayout) findViewById(R.id.bar_bottom_toolbar);

		dialogFunctionlist = findViewById(R.id.dialog_function_list);
		listView = (CustomListView) findViewById(R.id.custom_list);
		canvasView = (MainView) findViewById(R.id.canvasView);

		controller = new Controller(this);
		canvasView.setController(controller);

		// The list panel starts invisible and is slid in and out by the show and hide buttons.
		dialogFunctionlist.setVisibility(View.INVISIBLE);

		listView.setTitle(getString(R.string.dialog_list_functions));
		// Both calls also set their toggle check boxes to false, so the popups and their buttons
		// start in the same state.
		showAddFunctionMenu(false);
		showMainMenu(false);
		doFirstRun();
	}

	/**
	 * Current tutorial page. tutorialButtonListener increments it before each showTutorialStage
	 * call, and showTutorial resets it to 0.
	 */
	int tutorialStage = 0;
	/**
	 * Shared by the Next and Skip buttons of the tutorial overlay, which are told apart by view
	 * id.
	 */
	View.OnClickListener tutorialButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.showcase_button:
				showTutorialStage(++tutorialStage);
				break;
			case R.id.skip_button:
				stopTutorial();
				break;
			}
		}
	};

	/**
	 * Set true by showTutorial and false by stopTutorial; its starting value is true.
	 */
	boolean tutorialIsVisible = true;

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		
	}

	/**
	 * A missing isFirstRun key reads as true, so the hello screen shows once and the flag is then
	 * stored as false. commit writes it synchronously.
	 */
	private void doFirstRun() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		if (settings.getBoolean("isFirstRun", true)) {
			showHelloScreen();

			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("isFirstRun", false);
			editor.commit();
		}
	}

	/**
	 * Shows a welcome overlay with a single exit button and no skip button. Its click hides and
	 * cleans the overlay and clears sv, so later configuration changes skip it.
	 */
	public void showHelloScreen() {
		ConfigOptions options = new ConfigOptions();
		options.noButton = false;
		options.hideOnClickOutside = false;

		sv = ShowcaseView.createShowcaseView(zoomInButton, this, R.string.first_run_welcome, R.string.first_run_welcome_sub, options);
		sv.setButtonText(getString(R.string.tutorial_exit));
		sv.hideShowcase();
		sv.setSkipButtonVisibility(View.GONE);
		sv.overrideButtonClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sv.hide();
				sv.clean();
				sv = null;

			}
		});
	}

	/**
	 * Builds the overlay at page 0 with both the hand and the showcase circle hidden. Both buttons
	 * go to tutorialButtonListener, which drives showTutorialStage.
	 */
	public void showTutorial() {
		tutorialStage = 0;
		ConfigOptions options = new ConfigOptions();
		options.noButton = false;
		options.hideOnClickOutside = false;

		sv = ShowcaseView.createShowcaseView(zoomInButton, this, getString(R.string.tutorial_welcome), getString(R.string.tutorial_about_welcome),
				options);
		sv.initializeHandHidden();
		sv.overrideButtonClick(tutorialButtonListener);
		sv.overrideSkipButtonClick(tutorialButtonListener);
		sv.hideShowcase();
		sv.setButtonText(getString(R.string.tutorial_next));
		sv.setSkipButtonText(getString(R.string.tutorial_skip));
		tutorialIsVisible = true;
	}

	public void showTutorialStage(int page) {
		// The switch reads tutorialStage, so callers must advance the field before calling.
		// Stage 19 ends the tutorial, and values above 19 match no case and do nothing.
		switch (tutorialStage) {
		case 1:
			// Page 1 is the first to show the circle, and it hides the skip button for the rest of
			// the tour.
			sv.pointHandTo(zoomInButton);
			sv.setSkipButtonVisibility(View.GONE);
			sv.setShowcaseView(zoomInButton);
			sv.showShowcase();
			sv.setTextAndRedraw(getString(R.string.tutorial_zoom_inout), getString(R.string.tutorial_about_zoom));
			break;
		case 2:
			sv.setShowcaseView(setSectorButton);
			sv.pointHandTo(setSectorButton);
			sv.setTextAndRedraw(getString(R.string.tutorial_visible_sector), getString(R.string.tutorial_about_visiblesector));
			break;
		case 3:
			sv.setShowcaseView(menuButton);
			sv.pointHandTo(menuButton);
			sv.setTextAndRedraw(getString(R.string.tutorial_menu), getString(R.string.tutorial_about_menu));
			break;
		case 4:
			sv.setShowcaseView(addFunctionButton);
			sv.pointHandTo(addFunctionButton);
			// Clicking the real toggle opens the add-function popup, so page 5 can point at its
			// from-points button.
			addFunctionButton.performClick();
			sv.setTextAndRedraw(getString(R.string.tutorial_add_function), getString(R.string.tutorial_about_add_function));
			break;
		case 5:
			sv.setShowcaseView(addFunctionFromPoints);
			sv.pointHandTo(addFunctionFromPoints);
			sv.setTextAndRedraw(getString(R.string.tutorial_add_from_points), getString(R.string.tutorial_about_add_from_points));
			break;
		case 6:
			// Enters add-from-points mode and closes the popups through addFunctionButtonListener.
			addFunctionFromPoints.performClick();
			sv.setShowcaseView(pullToStripesCheckBox);
			sv.hideHand();
			sv.setTextAndRedraw(getString(R.string.tutorial_adding_points_mode), getString(R.string.tutorial_about_adding_points_mode));
			break;
		case 7:
			sv.setShowcaseView(pullToStripesCheckBox);
			sv.pointHandTo(pullToStripesCheckBox);
			sv.setTextAndRedraw(getString(R.string.tutorial_pull_to_stripes), getString(R.string.tutorial_about_pull_to_stripes));
			break;
		case 8:
			sv.setShowcaseView(moveModeCheckBox);
			sv.pointHandTo(moveModeCheckBox);
			sv.setTextAndRedraw(getString(R.string.tutorial_move_or_add_mode), getString(R.string.tutorial_about_move_or_add_mode));
			break;
		case 9:
			// Clicks the from-points button again, converts graph point (1, 1) to canvas pixels
			// and passes it to the touch controller as a tap.
			addFunctionFromPoints.performClick();
			Point p = controller.getScreenSystem().transformToScreen(new Point(1, 1));
			int[] location = new int[2];
			canvasView.getLocationOnScreen(location);
			controller.getTouchController().touchedPoint(p);
			// The overlay uses screen coordinates, so the canvas's position on screen is added. If
			// (1, 1) lands at (400, 300) on a canvas whose top-left is at (0, 120), the hand
			// points at (400, 420).
			float xToShow = (float) p.getX() + location[0];
			float yToShow = (float) p.getY() + location[1];
			sv.setShowcasePosition(xToShow, yToShow);
			sv.pointHandTo(xToShow, yToShow);
			sv.setTextAndRedraw(getString(R.string.tutorial_add_point), getString(R.string.tutorial_about_add_point));
			break;
		case 10:
			// Repeats page 9's steps for graph point (-1, 0) to tap a second point, this time
			// without clicking the from-points button.
			Point p2 = controller.getScreenSystem().transformToScreen(new Point(-1, 0));
			int[] location2 = new int[2];
			canvasView.getLocationOnScreen(location2);
			controller.getTouchController().touchedPoint(p2);
			float xToShow2 = (float) p2.getX() + location2[0];
			float yToShow2 = (float) p2.getY() + location2[1];
			sv.setShowcasePosition(xToShow2, yToShow2);
			sv.pointHandTo(xToShow2, yToShow2);
			sv.setTextAndRedraw(getString(R.string.tutorial_point_manipulation), getString(R.string.tutorial_about_point_manipulation));
			break;
		case 11:
			sv.setShowcaseView(showListButton);
			// pointHandTo is posted to the button's message queue, so it runs after the current
			// work on the UI thread instead of at once.
			showListButton.post(new Runnable() {
				@Override
				public void run() {
					sv.pointHandTo(showListButton);
				}
			});
			sv.setTextAndRedraw(getString(R.string.tutorial_points_list), getString(R.string.tutorial_about_points_list_show));
			break;
		case 12:
			// Opens the list panel so listView is on screen to be showcased.
			showListButton.performClick();
			sv.hideHand();
			sv.setShowcaseView(listView);
			sv.setTextAndRedraw(getString(R.string.tutorial_points_list), getString(R.string.tutorial_about_points_list_row));
			break;
		case 13:
			sv.pointHandTo(hideListButton);
			sv.setShowcaseView(hideListButton);
			sv.setTextAndRedraw(getString(R.string.tutorial_hide_points_list), getString(R.string.tutorial_about_points_list_hide));
			break;
		case 14:
			// Closes the list panel before the equation preview is showcased.
			hideListButton.performClick();
			sv.setShowcaseView(temporaryEquationTextView);
			sv.hideHand();
			sv.setTextAndRedraw(getString(R.string.tutorial_created_euqation), getString(R.string.tutorial_about_created_equation));
			break;
		case 15:
			sv.setShowcaseView(addFunctionAccept);
			sv.pointHandTo(addFunctionAccept);
			sv.setTextAndRedraw(getString(R.string.tutorial_accept), getString(R.string.tutorial_about_accept));
			break;
		case 16:
			// Accepting goes through the same onClick path as a user tap on the accept button.
			addFunctionAccept.performClick();
			sv.setShowcaseView(showListButton);
			sv.showShowcase();
			sv.pointHandTo(showListButton);
			sv.setTextAndRedraw(getString(R.string.tutorial_function_list), getString(R.string.tutorial_about_function_list_show));
			break;
		case 17:
			showListButton.performClick();
			sv.hideHand();
			sv.setShowcaseView(listView);
			sv.setTextAndRedraw(getString(R.string.tutorial_function_list), getString(R.string.tutorial_about_function_list_row));
			sv.hideHand();
			// From here the Next button reads as exit. Page 18 is the last one shown, and the
			// following click reaches 19, which stops the tutorial.
			sv.setButtonText(getString(R.string.tutorial_exit));

			break;
		case 18:
			sv.setTextAndRedraw(getString(R.string.tutorial_thank_you), getString(R.string.tutorial_about_thank_you));
			sv.hideShowcase();
			break;
		case 19:
			stopTutorial();
			break;
		}
	}

	/**
	 * Requires sv to be set. Afterwards sv stays null until showHelloScreen or showTutorial builds
	 * a new overlay.
	 */
	public void stopTutorial() {
		sv.hide();
		sv.clean();
		sv = null;
		tutorialIsVisible = false;
	}

	@Override
	protected void onDestroy() {

		// Saves the controller's state before the temporary file is cleared.
		controller.saveAsXml();
		StorageHandler.getInstance().clearTmpFile();
		super.onDestroy();

	}

	public void setListAdapter(BaseAdapter adapter) {
		listView.setListAdapter(adapter);
	}

	public void addFunctionFromPoints() {
		controller.enterAddFunctionMode();
	}

	@Override
	public void onClick(View sender) {
		// Routes toolbar and panel buttons by view id. The zoom, boundary, cancel and accept
		// actions go straight to the Controller.
		switch (sender.getId()) {
		case R.id.bar_top_toolbar_boundaries:
			createCustomMarginSetDialog();
			break;
		case R.id.zoomIn:
			controller.ZoomIn();
			break;
		case R.id.zoomOut:
			controller.ZoomOut();
			break;
		case R.id.show_list:
			showSlideFunctionListView();
			break;
		case R.id.hide_list:
			hideSlideFunctionListView();
			break;
		case R.id.bar_bottom_toolbar_edit:
			// In add mode the edit button edits the selected point, otherwise the selected
			// function. If nothing is selected, the exception is caught and the click does
			// nothing.
			if (controller.isInAddFunctionMode()) {
				try {
					createEditPointDialog(controller.getSelectedPoint());
				} catch (NotSelectedItemException e) {
				}
			} else {
				try {
					createEditFunctionDialog(controller.getSelectedFunction().getFunction());
				} catch (NotSelectedItemException e) {
				}
			}
			break;
		case R.id.bar_bottom_toolbar_translate:
			createTranslateByVectorDialog();
			break;
		case R.id.add_function_panel_cancel:
			controller.enterNormalMode();
			break;
		case R.id.add_function_panel_accept:
			controller.addNewFunctionToListAndRedraw();
			break;

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Rebuilds the controller's view of the canvas, then refreshes the dialog held in dialog,
		// if it is one of the two refreshable types, and any open overlay.
		super.onConfigurationChanged(newConfig);
		controller.reinitialize(canvasView);
		if (dialog != null) {
			if (dialog instanceof EquationDialog) {
				((EquationDialog) dialog).refreshView();
			} else if (dialog instanceof BasePointDialog) {
				((BasePointDialog) dialog).refreshView();
			}
		}
		if(sv != null){
			sv.refreshShowcaseView();
			sv.refreshPointTo();
		}
	}

	private void createAddFunctionDialog() {
		// Each create method stores its dialog in the dialog field so onConfigurationChanged can
		// refresh it.
		dialog = new EquationDialog(this, controller);
		dialog.show();
	}

	private void createEditFunctionDialog(Function function) {
		dialog = new EquationDialog(function, this, controller);
		dialog.show();
	}

	private void createEditPointDialog(DrawablePoint point) {
		dialog = new EditPointDialog(this, point, controller);
		dialog.show();
	}

	private void createCustomMarginSetDialog() {
		controller.createChangeBoundariesPopup();
	}

	private void createTranslateByVectorDialog() {
		Dialog dialog = new TranslateByVectorDialog(this, controller);
		dialog.show();
	}

	@Override
	public void setSelectedObjectInfoOnBar(String text, int color) {
		// Any selection shows the bottom toolbar with its edit and translate buttons;
		// handleNoObjectSelected hides it again.
		barBottomToolbar.setVisibility(View.VISIBLE);

	}

	@Override
	public void handleNoObjectSelected() {
		barBottomToolbar.setVisibility(View.GONE);
	}

	private void showSlideFunctionListView() {
		// Moves from minus the panel width to 0 over 300 ms, so a 320 px wide panel slides in from
		// x = -320.
		Animation slideIn = new TranslateAnimation(-dialogFunctionlist.getWidth(), 0, 0, 0);
		slideIn.setDuration(300);
		dialogFunctionlist.setVisibility(View.VISIBLE);
		dialogFunctionlist.startAnimation(slideIn);
	}

	private void hideSlideFunctionListView() {
		// Mirrors the slide-in, moving from 0 to minus the panel width.
		Animation slideOut = new TranslateAnimation(0, -dialogFunctionlist.getWidth(), 0, 0);
		slideOut.setDuration(300);
		dialogFunctionlist.setVisibility(View.INVISIBLE);
		dialogFunctionlist.startAnimation(slideOut);
	}

	/**
	 * Handles both entries of the add-function popup. After either choice, both popups close.
	 */
	OnClickListener addFunctionButtonListener = new OnClickListener() {
		@Override
		public void onClick(View sender) {
			switch (sender.getId()) {
			case R.id.menu_function_equation:
				createAddFunctionDialog();
				break;
			case R.id.menu_function_points:
				addFunctionFromPoints();
				break;
			}
			showAddFunctionMenu(false);
			showMainMenu(false);
		}
	};

	/**
	 * Shows the accept and cancel panel, fills the list with points, hides help and the add
	 * button, shows the magnet and move toggles and retitles the list. setGuiForNormalMode undoes
	 * each of these steps.
	 */
	@Override
	public void setGuiForAddFunctionMode(BaseAdapter pointsAdapter) {
		setAddPointLayoutVisibility(true);
		setListAdapter(pointsAdapter);
		mainPopupMenu.setHelpButtonVisibility(View.GONE);
		addFunctionButton.setVisibility(View.GONE);
		pullToStripesCheckBox.setVisibility(View.VISIBLE);
		moveModeCheckBox.setVisibility(View.VISIBLE);
		functionListCaption.setText(getResources().getString(R.string.point_list));
	}

	@Override
	public void setGuiForNormalMode(BaseAdapter functionsAdapter) {
		setAddPointLayoutVisibility(false);
		setListAdapter(functionsAdapter);
		mainPopupMenu.setHelpButtonVisibility(View.VISIBLE);
		addFunctionButton.setVisibility(View.VISIBLE);
		pullToStripesCheckBox.setVisibility(View.GONE);
		moveModeCheckBox.setVisibility(View.GONE);
		functionListCaption.setText(getResources().getString(R.string.function_list));
	}

	public void setAddPointLayoutVisibility(boolean visible) {
		if (visible) {
			addLayout.setVisibility(View.VISIBLE);
		} else {
			addLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void handleRefreshListTipInfo() {
		listView.refreshTipInfo();
	}

	@Override
	public void showErrorMsg(String msg) {
		ToastHandler.getInstance(this).showToast(msg);
	}

	/**
	 * Keeps the menu toggle in step with the menu. setChecked calls onCheckedChanged again only
	 * when the state actually changes, so the loop stops.
	 */
	private void showMainMenu(boolean visible) {
		if (visible) {
			mainPopupMenu.setVisibility(View.VISIBLE);
			outsideMenuPressView.setVisibility(View.VISIBLE);
		} else {
			mainPopupMenu.setVisibility(View.INVISIBLE);
			outsideMenuPressView.setVisibility(View.INVISIBLE);
		}
		menuButton.setChecked(visible);
	}

	private void showAddFunctionMenu(boolean visible) {
		if (visible) {
			addFunctionPopupMenu.setVisibility(View.VISIBLE);
			outsideMenuPressView.setVisibility(View.VISIBLE);
		} else {
			addFunctionPopupMenu.setVisibility(View.INVISIBLE);
			outsideMenuPressView.setVisibility(View.INVISIBLE);
		}
		addFunctionButton.setChecked(visible);
	}

	/**
	 * Each handler closes the main menu after its action. When saving or sharing fails, the menu
	 * still closes and an error toast is shown.
	 */
	OnMenuButtonPressed mainMenuListener = new OnMenuButtonPressed() {

		@Override
		public void makeNotePressed() {
			controller.startMakeNote();
			showAddFunctionMenu(false);
			showMainMenu(false);

		}

		@Override
		public void saveAsBitmapPressed() {
			try {
				controller.saveCanvasImage();
				showMainMenu(false);
			} catch (StorageException e) {
				e.printStackTrace();
				showErrorMsg(R.string.error_while_saving_image);
				showMainMenu(false);
			}
		}

		@Override
		public void sharePressed() {
			try {
				controller.shareCanvasImage();
				showMainMenu(false);
			} catch (StorageException e) {
				e.printStackTrace();
				showErrorMsg(R.string.error_while_saving_image);
				showMainMenu(false);
			}
		}

		@Override
		public void showHelpPressed() {
			
			// Hides the list panel through its button and recenters the canvas before starting the
			// tutorial. Pages 9 and 10 place points through the screen transform as it stands at
			// that point.
			hideListButton.performClick();
			controller.recenter(canvasView);
			showTutorial();
			showMainMenu(false);

		}

	};

	/**
	 * Keeps the two popup toggles from being on together. Checking the add button calls
	 * showMainMenu(false), whose setChecked(false) fires this method with false; that calls
	 * showMainMenu(false) once more, which stops because the state no longer changes.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.btn_add_function:
			if (isChecked)
				showMainMenu(false);
			showAddFunctionMenu(isChecked);
			break;
		case R.id.bar_top_menu:
			if (isChecked)
				showAddFunctionMenu(false);
			showMainMenu(isChecked);
			break;
		case R.id.bar_top_toolbar_magnet:
			controller.setPullToStripes(isChecked);
			break;
		// The move toggle switches the canvas between moving the axes and selecting functions.
		case R.id.bar_top_toolbar_move:
			if(isChecked){
				controller.changeCanvasMode(Controller.CanvasMode.MOVE_AXIS);
			}else{
				controller.changeCanvasMode(Controller.CanvasMode.SELECT_FUNTION);
			}
			break;

		}

	}

	/**
	 * With fewer than 2 points, the accept button is disabled and a tip is shown, and -1 replaces
	 * it with the cannot-create tip. From 2 points on, the spaced equation is shown in a spannable
	 * buffer so single characters can be styled.
	 */
	@Override
	public void setFunctionEquationWhenAdding(String equationToDisplay, int amountOfPoints) {
		if (amountOfPoints < 2) {
			temporaryEquationTextView.setText(getResources().getString(R.string.add_tip_no_points));
			addFunctionAccept.setEnabled(false);
			if (amountOfPoints == -1) {
				temporaryEquationTextView.setText(getResources().getString(R.string.add_tip_cannot_create));
			}
		} else {
			addFunctionAccept.setEnabled(true);
			temporaryEquationTextView.setText(StringUtilities.addSpacesBeforeSign(equationToDisplay), BufferType.SPANNABLE);
			// The cast holds because the text was just set with BufferType.SPANNABLE.
			Spannable text = (Spannable) temporaryEquationTextView.getText();
			String withX = text.toString();
			// make every 'x' in the equation bold
			for (int index = withX.indexOf('x'); index >= 0; index = withX.indexOf('x', index + 1)) {
				// For the text "x + 2x", the loop bolds indices 0 and 5, with one span per
				// character.
				text.setSpan(new StyleSpan(Typeface.BOLD), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

	}

	/**
	 * Launches the given activity class with an explicit intent.
	 */
	@Override
	public void startActivity(Class<?> des) {
		Intent intent = new Intent();
		intent.setClass(this, des);
		startActivity(intent);

	}

	@Override
	public void setMagnetIcoChecked(boolean on) {
		pullToStripesCheckBox.setChecked(on);

	}

	@Override
	public void setMoveModeCheckBoxChecked(boolean on) {
		moveModeCheckBox.setChecked(on);

	}

	@Override
	public void showErrorMsg(int id) {
		showErrorMsg(getString(id));
	}

	/**
	 * Time of the last back press that showed the press-again toast. Starting at 0 means the first
	 * press always shows the toast.
	 */
	private long lastPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handled = true;
			// In add mode, back only leaves the mode and lastPressTime stays unchanged, so that
			// press does not count toward a double press.
			if (controller.isInAddFunctionMode()) {
				controller.enterNormalMode();
				return handled;
			}

			// a second back press within the interval closes the app
			long pressTime = System.currentTimeMillis();
			
			// A second press within the interval hides the toast. It then shows the question
			// dialog, or, if that is turned off in preferences, shows the interstitial and
			// finishes.
			if (pressTime - lastPressTime <= DOUBLE_PRESS_INTERVAL) {
				ToastHandler.getInstance(this).hideToast();
				boolean show = runQuestionDialog();
				if (!show) {
					showAdvertAtTheEndAndClose();
					return handled;
				} else {
					return handled;
				}
			}
			lastPressTime = pressTime;
			ToastHandler.getInstance(this).showToast(getString(R.string.press_again_to_close));
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
		
	}

	
	/**
	 * Not cancelable, so the back key cannot dismiss it; showAdvertAtTheEndAndClose cancels it
	 * instead.
	 */
	private void questionDialogShow() {
		question = new QuestionDialog(this, this);
		question.setCancelable(false);
		question.show();
	}

	/**
	 * Cancels any open question dialog, shows an AppBrain interstitial, then finishes the
	 * activity.
	 */
	public void showAdvertAtTheEndAndClose() {
		if (question != null) {
			question.cancel();
		}
		AppBrain.getAds().showInterstitial(this);
		finish();
	}

	/**
	 * Returns true when the question dialog was shown. A missing showQuestionDialog preference
	 * counts as true.
	 */
	private boolean runQuestionDialog() {
		boolean shown = true;
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("showQuestionDialog", true)) {
			questionDialogShow();
		} else {
			shown = false;
		}
		return shown;
	}
	
}
