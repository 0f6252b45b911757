/*
 * Coordinates the graphing screen: it owns the screen coordinate system, the capped lists of
 * drawable functions and points, and the handlers that turn touches, scaling and list changes into
 * redraws. initialize must run before anything else, because it creates the screenSystem,
 * screenItems, bitmapHandler and controllers that every other method uses. Changes to either list
 * reach the two ISelectableListListener fields, which refresh the drawables, rebuild the cached
 * bitmap and invalidate the view, then update the info bar through guiHandler. Adding-function
 * mode edits the points list to build a temporary function, and addNewFunctionToListAndRedraw
 * commits it. The draw method layers the cached bitmap, the points, the temporary function and the
 * selected item's overlay.
 */
package com.beldetor.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.beldetor.coordinatesystem.CoordinateSystem;
import com.beldetor.coordinatesystem.ScreenSystem;
import com.beldetor.coordinatesystem.Size;
import com.beldetor.drawer.Drawable;
import com.beldetor.drawer.DrawableCoordinateSystem;
import com.beldetor.drawer.DrawableFunction;
import com.beldetor.drawer.DrawablePoint;
import com.beldetor.drawer.FunctionAnimation;
import com.beldetor.drawer.PaintFactory;
import com.beldetor.drawer.PointAnimation;
import com.beldetor.drawer.ScaleDrawer;
import com.beldetor.graphing.gui.BoundariesDialog;
import com.beldetor.graphing.gui.OnChangeBoundariesListener;
import com.beldetor.graphing.gui.OnChangeFunctionListner;
import com.beldetor.graphing.gui.OnChangePointListner;
import com.beldetor.graphing.gui.OnTranslateByVectorListner;
import com.beldetor.graphing.gui.ShareUtilities;
import com.beldetor.graphing.gui.ToastHandler;
import com.beldetor.lists.FunctionListAdapter;
import com.beldetor.lists.PointListAdapter;
import com.beldetor.maths.Function;
import com.beldetor.maths.Point;
import com.beldetor.maths.Vector;
import com.beldetor.maths.utilities.StringUtilities;
import com.beldetor.storage.StorageHandler;
import com.beldetor.types.ISelectableListListener;
import com.beldetor.types.LimitedNotifyableList;
import com.beldetor.types.exceptions.CannotMakeDirException;
import com.beldetor.types.exceptions.CannotSaveLoadXmlException;
import com.beldetor.types.exceptions.ListLimitExceededException;
import com.beldetor.types.exceptions.NotSelectedItemException;
import com.beldetor.types.exceptions.StorageException;
import com.beldetor.xgraphing.IGUIHandler;
import com.beldetor.xgraphing.MakeNoteActivity;
import com.beldetor.xgraphing.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Controller implements IController,OnTranslateByVectorListner,OnChangePointListner,OnChangeFunctionListner{

	/**
	 * Name of the private app file that startMakeNote writes the canvas snapshot to before it
	 * starts MakeNoteActivity.
	 */
	public static final String noteBitmapName = "noteBitmap";
	private FunctionListAdapter functionListAdapter;				//adapter dla listy funkcji
	private PointListAdapter pointListAdapter;						//adapter dla listy punktów dodawanej funkcji
	private TouchController touchController; 						//obiekt obsługujący operacje dotykowe na ekranie (jednopalczaste i wielopalczaste)
	/**
	 * Cached bitmap of the axes and functions; it is replaced with a new instance whenever the
	 * view size is taken again.
	 */
	private BitmapHandler bitmapHandler;   		
	private AnimatorHandler animatorHandler; 						//obiekt responsywny za animację punktów i funkcji
	private StorageHandler storageHandler;
    private ScreenItems screenItems; 								//przetrzymuje listy funkcji i punktów w ekranowej postaci rysowalnej 

    private CanvasMode activeCanvasMode;						//aktualny tryb pracy na ekranie
	private boolean isDrawableMoving; 							//true jeżeli rysowalna jest przesuwana na ekranie
    private boolean isInAddingFunctionMode;						//true jeżeli użytkownik dodaje funkcję - jest w trybie dodawania funkcji (false = normalny)
    private ScreenSystem screenSystem; 							//dotychczasowy układ współrzędnych (jego wymiary, skala, przesunięcie)
	private MainView canvasView; 								//widok ekranu, potrzebny do odświeżenia widoku
	private MoveScaleListener scaleListener;
	private TouchListener touchListener;						//listener obsługujący ruchy dotykowe na wyświetlaczu
	private MoveScaleController moveScaleController;
    /**
     * Set true by draggingStarted and false by draggingEnd.
     */
    boolean draggingNow =false;
     
    IGUIHandler guiHandler;										//object implementing IGUIHandler interfaces

    /**
     * Passed unchanged to each drawable's refresh; every refresh call in this class uses FULL.
     */
    public static enum RefreshMode{FULL,FULL_JUMP,FAST_JUMP}
		
    /**
     * MOVE_AXIS routes touches to scaleListener to pan and zoom; SELECT_FUNTION routes touches and
     * long clicks to touchListener (see changeCanvasMode).
     */
    public static enum CanvasMode{MOVE_AXIS,SELECT_FUNTION} 
    
    
    
    /**
     * Only stores the GUI handler; the rest of the state stays null until initialize runs.
     */
    public Controller(IGUIHandler guiHandler){
    	
    	this.guiHandler = guiHandler;
    	
    }
    
    /**
     * Rebuilds the screen system for a new view size while keeping the same area on screen: it
     * captures the old center, spacing and visible width, reinitializes, moves back to the old
     * center, then scales by old width / new width (e.g. 20 / 10 gives 2).
     */
    public void reinitialize(MainView canvasView){
  	  //prepare size of touch area
        this.canvasView = canvasView;
        //validate screen size and set coordinate system ratio
		Size size = new Size(canvasView.getWidth(), canvasView.getHeight());
		double screenRatio = size.width/size.height;
		
		boolean pullToStripes = true;
		// These three values must be read before initialize below overwrites the coordinate
		// system.
		Point coordinateSystemCenter = screenSystem.getCoordinateSystem().getVisibleSector().getCenter();
		double oldSpacing = screenSystem.getCoordinateSystem().getRealSpacing();
		double oldWidth = screenSystem.getCoordinateSystem().getVisibleSector().getWidth();
		
        //spacing betwen squares in pixels
        int sizeOfSquare = canvasView.getResources().getDimensionPixelSize(R.dimen.coordinateSystem_rectangle);
        
        //number of squares from X axis to top limit  
        double numberOfSquares = (size.height/2)/sizeOfSquare;
        // Reuses the old spacing, whereas recenter resets it to 1.
        screenSystem.getCoordinateSystem().initialize(numberOfSquares, screenRatio, oldSpacing);
        //initialize screen system
		screenSystem.reInitialize(screenSystem.getCoordinateSystem(), size, pullToStripes, sizeOfSquare);
		screenSystem.moveCoordinateSystem(coordinateSystemCenter);
		screenSystem.scaleCoordinateSystem(oldWidth /screenSystem.getCoordinateSystem().getVisibleSector().getWidth());
		// A new BitmapHandler is needed because the old one was made for the previous size.
		bitmapHandler = new BitmapHandler(screenItems, size,false);
		this.refreshAllFunctionsAndRedrawAllItems(RefreshMode.FULL);
    }
    
    /**
     * Same as reinitialize, except it passes spacing 1 and does not restore the old center or
     * width, so the axes return to their default layout.
     */
    public void recenter(MainView canvasView){
    	this.canvasView = canvasView;
        //validate screen size and set coordinate system ratio
  		Size size = new Size(canvasView.getWidth(), canvasView.getHeight());
  		double screenRatio = size.width/size.height;
  		
  		boolean pullToStripes = true;
  		
        //spacing betwen squares in pixels
          int sizeOfSquare = canvasView.getResources().getDimensionPixelSize(R.dimen.coordinateSystem_rectangle);
          
          //number of squares from X axis to top limit  
          double numberOfSquares = (size.height/2)/sizeOfSquare;
          screenSystem.getCoordinateSystem().initialize(numberOfSquares, screenRatio, 1);
          //initialize screen system
  		screenSystem.reInitialize(screenSystem.getCoordinateSystem(), size, pullToStripes, sizeOfSquare);
  		bitmapHandler = new BitmapHandler(screenItems, size,false);
  		this.refreshAllFunctionsAndRedrawAllItems(RefreshMode.FULL);
    }

    /**
     * Builds the whole controller, and the order matters. The screenSystem comes before the
     * drawable coordinate system, and screenItems comes before the touch controller and bitmap
     * handler. The list listeners are attached before responseLoadXml, so loaded functions trigger
     * a refresh. enterNormalMode runs last because it uses the adapters, the touchController and
     * the bitmapHandler.
     */
    public void initialize(MainView canvasView){
        //prepare size of touch area
        this.canvasView = canvasView;
        //validate screen size and set coordinate system ratio
		Size size = new Size(canvasView.getWidth(), canvasView.getHeight());
		double screenRatio = size.width/size.height;
		
		boolean pullToStripes = true;
		// Paints and the toast singleton are prepared before any drawable or toast is created.
		PaintFactory.getInstance().refreshColorFactory();
		ToastHandler.initialize(canvasView.getContext());
		ToastHandler.getInstance(canvasView.getContext());
        //spacing betwen squares in pixels
        int sizeOfSquare = canvasView.getResources().getDimensionPixelSize(R.dimen.coordinateSystem_rectangle);
        
        //number of squares from X axis to top limit  
        double numberOfSquares = (size.height/2)/sizeOfSquare;
        CoordinateSystem coordinateSystem = new CoordinateSystem(numberOfSquares, screenRatio,1);
        //initialize screen system
		screenSystem = new ScreenSystem(coordinateSystem, size, pullToStripes,sizeOfSquare);
		
        //create animatorHandler
		//create drawable to animation
	        int animationPointRadius = canvasView.getResources().getDimensionPixelSize(R.dimen.pointAnimationRadius);
			// The point and function animations feed AnimatorHandler, which draws the selected
			// point whenever it is not being dragged.
			PointAnimation.Parameters pointAnimationParameters = new PointAnimation.Parameters(15.0F, 5, animationPointRadius);
			PointAnimation pAnimation = new PointAnimation(pointAnimationParameters);
			FunctionAnimation fAnimation = new FunctionAnimation(25, 0.25);
			animatorHandler = new AnimatorHandler(35L, fAnimation, pAnimation);
		
		
        ScaleDrawer scaleDrawer = new ScaleDrawer(25.0, 25.0, PaintFactory.getCoordinateScaleTextPaint());
		//create screen items
        DrawableCoordinateSystem drawableCoordinateSystem = new DrawableCoordinateSystem(this.screenSystem,scaleDrawer);
		// Caps of 10 functions and 4 points. An add beyond a cap is reported through
		// ListLimitExceededException, which the adding methods catch.
		LimitedNotifyableList<DrawableFunction> functionsList= new  LimitedNotifyableList<DrawableFunction>(10);
        LimitedNotifyableList<DrawablePoint> pointsList= new  LimitedNotifyableList<DrawablePoint>(4);
		
		this.screenItems = new ScreenItems(functionsList,pointsList, drawableCoordinateSystem, null,null);
		//create handlers
		this.touchController = new TouchController(this.screenItems,this.screenSystem,this, guiHandler);
		this.moveScaleController = new MoveScaleController(this.screenSystem,this);
		this.bitmapHandler = new BitmapHandler(this.screenItems, size,false);
		
		//set listeners
		scaleListener = new MoveScaleListener(this.canvasView.getContext(), moveScaleController);
		touchListener = new TouchListener(touchController);
		// The view starts in move mode: scaleListener handles touches and there is no long-click
		// listener.
		canvasView.setOnTouchListener(scaleListener);

		canvasView.setOnLongClickListener(null);
		//create adapters
		functionListAdapter = new FunctionListAdapter(canvasView.getContext(), functionsList,-198672);
		pointListAdapter = new PointListAdapter(canvasView.getContext(), pointsList,-198672);
		
		//set listeners
		functionsList.addListener(functionListChangedListener);
		functionsList.addListener(functionListAdapter);
		pointsList.addListener(pointListChangedListener);
		pointsList.addListener(pointListAdapter);
		
        //other initializations
		storageHandler = StorageHandler.getInstance();
		// Replaces the function list with the saved one; any failure is ignored and leaves the
		// list as it was.
		responseLoadXml();
        setPullToStripes(true);
        enterNormalMode();
        
    }
    
    public ScreenSystem getScreenSystem(){
    	return screenSystem;
    }
    public LimitedNotifyableList<DrawableFunction> getFunctionsList(){
    	return screenItems.functionsList;
    }
    
    /**
     * Paint order sets the stacking: cached background first, then unselected points, the
     * temporary function, and finally the selected item on top.
     */
    public void draw(Canvas canvas){
        //draw functions and axis
        Bitmap bitmap = bitmapHandler.getBitmap();
        canvas.drawBitmap(bitmap, 0, 0, null);
        drawUnselectedPoints(canvas);
        drawTemporaryFunction(canvas);
        drawAnimatedDrawables(canvas);
    }

	public TouchController getTouchController() {
		return touchController;
	}
	
    /**
     * Passes factor 0.5; ZoomOut passes 2.
     */
    public void ZoomIn(){
    	moveScaleController.scaleCoordinateSystemSmooth(0.5);
    }

    public void ZoomOut(){
    	moveScaleController.scaleCoordinateSystemSmooth(2);
    }
    
    /**
     * draws all points except specified as selected one
     * @param canvas
     */
    private void drawUnselectedPoints(Canvas canvas){
    	// -1 matches no index, so every point is drawn when none is selected.
    	int selectedIndex = -1;
		try{
			selectedIndex = screenItems.pointsList.getSelectionIndex();
    	} catch (NotSelectedItemException e){}
    	for(int i=0; i< screenItems.pointsList.size(); i++){
    		// The selected point is skipped here because drawAnimatedDrawables draws it on top.
    		if(i!=selectedIndex)
    			screenItems.pointsList.get(i).draw(canvas);
    	}
    }
    
    private void drawTemporaryFunction(Canvas canvas) {
		if(screenItems.temporaryNewFunction!=null){
			screenItems.temporaryNewFunction.draw(canvas);
		}
	}
    
    /**
     * In adding mode it draws the selected point; otherwise it highlights the selected function
     * and the moving vector. If nothing is selected the exception skips all of this, including the
     * vector.
     */
    private void drawAnimatedDrawables(Canvas canvas) {
		try {
			if (isInAddingFunctionMode) {
				DrawablePoint selected = screenItems.pointsList.getSelectedObject();
				drawSelectedDrawable(canvas, selected); 
			} else {
				DrawableFunction selected = screenItems.functionsList.getSelectedObject();
				selected.drawSelected(canvas);
				if (screenItems.movingVector != null) {
					screenItems.movingVector.draw(canvas);
				}
			}
		} catch (NotSelectedItemException e) {
		}

	}

    /**
     * A point being dragged uses its moving look; otherwise the animator draws it.
     */
    private void drawSelectedDrawable(Canvas canvas, Drawable drawable) {
        if(isDrawableMoving){
        	drawable.drawMoving(canvas);
        }else{
        	animatorHandler.draw(canvas, drawable);
        }
	}
    
	@Override
	public void draggingStarted() {
		// Stops the point animation as soon as a drag begins.
		animatorHandler.stopAnimation();
		draggingNow = true;
	}
	@Override
	public void draggingEnd() {
		draggingNow = false;
	}

	@Override
	public void setIsDrawableMoving(boolean value) {
		isDrawableMoving = value;
	}

	@Override
	public boolean getIsDrawableMoving() {
		return isDrawableMoving;
	}

    @Override
    public MainView getCanvasView() {
        return canvasView;  
    }
    @Override
    public CanvasMode getActiveCanvasMode() {
        return activeCanvasMode;
    }
    
    /**
     * Swaps the touch listeners to match the mode. The move-mode checkbox is checked only for
     * MOVE_AXIS, and only SELECT_FUNTION gets a long-click listener.
     */
    public void changeCanvasMode(CanvasMode canvasMode){
    	this.activeCanvasMode = canvasMode;
    	if(canvasMode==CanvasMode.SELECT_FUNTION){
    		guiHandler.setMoveModeCheckBoxChecked(false);
        	canvasView.setOnTouchListener(touchListener);
        	canvasView.setOnLongClickListener(touchListener);
    	} else {
    		guiHandler.setMoveModeCheckBoxChecked(true);
        	canvasView.setOnTouchListener(scaleListener);
        	canvasView.setOnLongClickListener(null);
        }
    }
    
    public void setMoveMode(boolean value){
    	if(value){
			//set CanvasMode to MOVE_AXIS
			this.changeCanvasMode(CanvasMode.MOVE_AXIS);	
		} else{ 
			//set CanvasMode to SELECT_FUNTION
			this.changeCanvasMode(CanvasMode.SELECT_FUNTION);
		}
    }
    
	/**
	 * Keeps the magnet icon in step with the screen system's snapping flag.
	 */
	public void setPullToStripes(boolean value){
    	screenSystem.setPullToStripes(value);
    	guiHandler.setMagnetIcoChecked(value);
	}


	/**
	 * Translates the selected point (adding mode) or the selected function in place by (x, y),
	 * then notifies its list so the listeners and adapter update. With nothing selected it does
	 * nothing.
	 */
	public void moveSelectedDrawable(double x, double y){
		Vector delta = new Vector(x, y);
		try {
			if (isInAddingFunctionMode) {
				DrawablePoint d = screenItems.pointsList.getSelectedObject();
				d.getPoint().translate(delta);
				screenItems.pointsList.notifyListElementChange(d);
			} else {
				DrawableFunction d = screenItems.functionsList.getSelectedObject();
				d.getFunction().translate(delta);
				screenItems.functionsList.notifyListElementChange(d);
			}
			refreshAllFunctionsAndRedrawAllItems(RefreshMode.FULL);
		} catch (NotSelectedItemException e) {

		}
	}

	/**
	 * Resets to normal mode first, so leftover points, the temporary function and any selection
	 * are cleared before adding starts.
	 */
	public void enterAddFunctionMode(){
		enterNormalMode();
		guiHandler.setGuiForAddFunctionMode(pointListAdapter);
		touchController.setAddingFunctionEnabled(true);
        isInAddingFunctionMode = true;
        changeCanvasMode(CanvasMode.SELECT_FUNTION);
	}
	/**
	 * Clearing the points list also triggers the point listener, which rebuilds the temporary
	 * function; temporaryNewFunction is nulled right after.
	 */
	public void enterNormalMode(){
    	guiHandler.setGuiForNormalMode(functionListAdapter);
		screenItems.pointsList.clear();
		screenItems.temporaryNewFunction = null;
		screenItems.functionsList.deselect();
		touchController.setAddingFunctionEnabled(false);
    	isInAddingFunctionMode = false;
    	changeCanvasMode(CanvasMode.MOVE_AXIS);
    	bitmapHandler.setDrawOnlyCoordinateSystem(false);

    }

	public boolean isInAddFunctionMode() {
		return isInAddingFunctionMode;
	}
	
	/**
	 * Throws NotSelectedItemException when no point is selected.
	 */
	public DrawablePoint getSelectedPoint() throws NotSelectedItemException{		
		return screenItems.pointsList.getSelectedObject();
	}
	
	public DrawableFunction getSelectedFunction() throws NotSelectedItemException{		
		return screenItems.functionsList.getSelectedObject();
	}

	/**
	 * Refreshes each function drawable, rebuilds the cached bitmap, then refreshes the temporary
	 * function; the view is invalidated inside that last call.
	 */
	@Override
	public void refreshAllFunctionsAndRedrawAllItems(RefreshMode refreshMode) {
		for(int i=0; i< screenItems.functionsList.size(); i++){
			screenItems.functionsList.get(i).refresh(refreshMode);
        }
		
		bitmapHandler.refresh();
		this.refreshTemporaryFunctionAndRedraw(refreshMode);
	}

	@Override
	public void refreshSelectedFunction(RefreshMode refreshMode) {
		
	}

	/**
	 * Rebuilds the bitmap without refreshing the function drawables.
	 */
	@Override
	public void bitmapUpdate() {
		bitmapHandler.refresh();
		this.redrawCanvasView();
	}

	@Override
	public void refreshTemporaryFunctionAndRedraw(RefreshMode refreshMode) {
		
		if(screenItems.temporaryNewFunction!=null){
			screenItems.temporaryNewFunction.refresh(refreshMode);
		}
		this.redrawCanvasView();
	}

	@Override
	public void redrawCanvasView() {
		canvasView.invalidate();
	}
	
	/**
	 * Structural changes (add, bulk add, remove) adjust the move/scale jumps, run a full refresh
	 * and update the list tip. Content and selection changes refresh and update the info bar.
	 */
	private final ISelectableListListener<DrawableFunction> functionListChangedListener = new ISelectableListListener<DrawableFunction>(){
		private void handleFunctionChange(){
			changeScreenSystemJumpDependsOnFunctionCount();
    		refreshAllFunctionsAndRedrawAllItems(Controller.RefreshMode.FULL);
    		guiHandler.handleRefreshListTipInfo();
    		
    	}
		private void handleFunctionSelectionChange(){
    		try{
    			DrawableFunction selectedObject = screenItems.functionsList.getSelectedObject();
    			// The bar shows the selected equation, with spaces added before the signs, in the
    			// function's own paint color.
    			guiHandler.setSelectedObjectInfoOnBar(StringUtilities.addSpacesBeforeSign("f(x): "+selectedObject.getFunction().getEquation()), selectedObject.getPaintColor());
	    	} catch (NotSelectedItemException e){
	    	   	guiHandler.handleNoObjectSelected();
	    	}
    	}

		@Override
		public void onElementAdd(DrawableFunction object) {
			handleFunctionChange();
		}

		@Override
		public void onElementsAdd() {
			handleFunctionChange();
		}

		@Override
		public void onElementRemove() {
			handleFunctionChange();
		}
		
		@Override
		public void onElementChange(DrawableFunction element) {
			Controller.this.refreshAllFunctionsAndRedrawAllItems(Controller.RefreshMode.FULL);
			handleFunctionSelectionChange();
		}
		
		@Override
		public void onElementSelection(int selectedIndex) {
			Controller.this.refreshAllFunctionsAndRedrawAllItems(Controller.RefreshMode.FULL);
			handleFunctionSelectionChange();
		}

		@Override
		public void onElementDeselect() {
			Controller.this.refreshAllFunctionsAndRedrawAllItems(Controller.RefreshMode.FULL);
			guiHandler.handleNoObjectSelected();
		}
	};
	
	/**
	 * Adding, removing or changing a point rebuilds the temporary function from the points through
	 * touchController; a bulk add does nothing here.
	 */
	private final ISelectableListListener<DrawablePoint> pointListChangedListener = new ISelectableListListener<DrawablePoint>() {
		
		public void handleFunctionChange(){
				Controller.this.touchController.setTemporaryFunction();
				Controller.this.refreshTemporaryFunctionAndRedraw(Controller.RefreshMode.FULL);
				guiHandler.handleRefreshListTipInfo();
				
		}
		public void handlePointSelection(){
    		try{
    			DrawablePoint selectedObject = screenItems.pointsList.getSelectedObject();
    			// Shows the selected point's coordinates on two lines, in the point's color.
    			guiHandler.setSelectedObjectInfoOnBar("x: "+selectedObject.getPoint().getX()+"\ny: "+selectedObject.getPoint().getY(), selectedObject.getPaintColor());

	    	} catch (NotSelectedItemException e){
	    	   	guiHandler.handleNoObjectSelected();

	    	}
    	}
		
		@Override
		public void onElementAdd(DrawablePoint object) {
			handleFunctionChange();
		}
		@Override
		public void onElementsAdd() {
			
		}		
		@Override
		public void onElementRemove() {
			handleFunctionChange();
		}	
		@Override
		public void onElementChange(DrawablePoint element) {
			handlePointSelection();
			handleFunctionChange();
			
		}
		@Override
		public void onElementSelection(int selectedIndex) {
			handlePointSelection();
			// A full refresh is needed so the bitmap and the animated point reflect the new
			// selection.
			Controller.this.refreshAllFunctionsAndRedrawAllItems(Controller.RefreshMode.FULL);
			
		}
		@Override
		public void onElementDeselect() {
			guiHandler.handleNoObjectSelected();
			
		}
	};
	
	/**
	 * Renders the view into a new ARGB_8888 bitmap of the view's size. It paints the background
	 * drawable, or white when there is none, before the view itself. A zero width or height makes
	 * Bitmap.createBitmap throw IllegalArgumentException.
	 */
	public static Bitmap getBitmapFromView(View view) {

	  Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);

	  Canvas canvas = new Canvas(returnedBitmap);

	  android.graphics.drawable.Drawable bgDrawable =view.getBackground();

	  if (bgDrawable!=null)

	   bgDrawable.draw(canvas);

	  else

	   canvas.drawColor(Color.WHITE);

	  view.draw(canvas);
	
	  return returnedBitmap;

	 }

	/**
	 * Writes the snapshot as PNG (lossless, so quality 100 has no effect) to a private file. The
	 * note activity starts only if the write succeeds; on an IO error it only logs the stack
	 * trace.
	 */
	public void startMakeNote(){
		  Context context = canvasView.getContext();
		  Bitmap bitmap = getBitmapFromView(canvasView);
		  FileOutputStream fOut;
		    try {
	            fOut = context.openFileOutput(noteBitmapName, Context.MODE_PRIVATE);
		         bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		         fOut.close();	   
		         guiHandler.startActivity(MakeNoteActivity.class);
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	 }
	
	public void saveCanvasImage() throws StorageException{
		Context context = canvasView.getContext();
		Bitmap bitmap = getBitmapFromView(canvasView);
		storageHandler.saveCanvasImage(context, bitmap);
	}
	/**
	 * Saves the snapshot to the storage handler's temporary file, then opens the share menu for
	 * that path.
	 */
	public void shareCanvasImage() throws StorageException{
		Context context = canvasView.getContext();
		Bitmap bmCanvas = getBitmapFromView(canvasView);
		storageHandler.saveCanvasToTmpFile(bmCanvas);
	    ShareUtilities.startShareImageMenu(context, storageHandler.getTemporaryFilePath());

	}
	
	public void responseLoadXml() { 
    	try{
    		screenItems.functionsList.setList(storageHandler.loadXml(screenSystem));
    	}catch (Exception e){
    	}
	}
	
	/**
	 * Both save failures are logged and shown as the same error message.
	 */
	public void saveAsXml() { 
    	try {
			storageHandler.saveAsXml(screenItems.functionsList);
		} catch (CannotMakeDirException e) {
			e.printStackTrace();
			guiHandler.showErrorMsg(R.string.error_while_saving_functions);
		} catch (CannotSaveLoadXmlException e) {
			e.printStackTrace();
			guiHandler.showErrorMsg(R.string.error_while_saving_functions);
		}
	}
	
    /**
     * Commits the temporary function, then leaves adding mode, which clears the points and the
     * temporary function even if the add failed.
     */
    public void addNewFunctionToListAndRedraw(){
        addTemporaryNewFunctionToList();
        enterNormalMode();
    }
    
    private void addTemporaryNewFunctionToList() {
		if(screenItems.temporaryNewFunction!=null){
			// A new Function is built from the equation alone, so the list entry is not tied to
			// the temporary function's Function object.
			Function function = new Function(screenItems.temporaryNewFunction.getFunction().getEquation());
			DrawableFunction dFunction = new DrawableFunction(PaintFactory.getNextFunctionPaint(), function ,screenSystem );
			try {
	    		screenItems.functionsList.add(dFunction);
			}	catch (ListLimitExceededException e) {
				// When the list is full the new function is dropped and a toast explains why.
				ToastHandler.getInstance(canvasView.getContext()).showToast(canvasView.getResources().getString(R.string.cannot_add_function));
			}	
		}
	}
    
    /**
     * Jump sizes by count: more than 7 functions gives 16/32, 6–7 gives 8/16, and 3–5 gives 8/10.
     * With 0–2 functions the previous values are kept, so e.g. 6 functions sets move 8 and scale
     * 16.
     */
    public void changeScreenSystemJumpDependsOnFunctionCount(){
    	int numberOfFunction = screenItems.functionsList.size();
    	
    	if(numberOfFunction>7){
    		screenSystem.setMoveJump(16);
    		screenSystem.setScaleJump(32);
    	} else if (numberOfFunction>5){
    		screenSystem.setMoveJump(8);
    		screenSystem.setScaleJump(16);
    	} else if (numberOfFunction>2){
    		screenSystem.setMoveJump(8);
    		screenSystem.setScaleJump(10);  		
    	}
    }
    
    
	@Override
	public void translateByVector(double x, double y) {
		moveSelectedDrawable(x,y);
	}
	
	/**
	 * Only notifies the points list about this point; the point listener then updates the info bar
	 * and rebuilds the temporary function.
	 */
	@Override
	public void setNewPointValues(DrawablePoint point, double x, double y) {
		screenItems.pointsList.notifyListElementChange(point);
	}
	
	/**
	 * The dialog edits the screen system's bounds in place, and its callback runs a full refresh
	 * so the functions are recomputed for them.
	 */
	public void createChangeBoundariesPopup(){
		Dialog dialog = new BoundariesDialog(canvasView.getContext(), this.getScreenSystem(), new OnChangeBoundariesListener(){
				@Override
				public void boundariesChanged() {
					Controller.this.refreshAllFunctionsAndRedrawAllItems(RefreshMode.FULL);	
				}
			},canvasView.getHeight());
		dialog.show();
	}
	
	/**
	 * Re-notifies the selected function so the list listener refreshes and updates the info bar;
	 * with no selection it only logs.
	 */
	@Override
	public void functionChanged() {
		try {
			screenItems.functionsList.notifyListElementChange(getSelectedFunction());
		} catch (NotSelectedItemException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void newFunctionCreated(Function function) {
		// Like addTemporaryNewFunctionToList, it wraps the function with the next paint and shows
		// a toast when the list is full.
		DrawableFunction f = new DrawableFunction(PaintFactory.getNextFunctionPaint(),function,screenSystem);
		try {
			screenItems.functionsList.add(f);
		} catch (ListLimitExceededException e) {
			ToastHandler.getInstance(canvasView.getContext()).showToast(canvasView.getResources().getString(R.string.cannot_add_function));
		}
	}

}
