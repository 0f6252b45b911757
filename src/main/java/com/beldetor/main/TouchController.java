/*
 * Interprets taps and drags on the canvas either as editing interpolation points or as selecting
 * and moving plotted functions, depending on isAddingFunctionEnabled. It works on the shared
 * ScreenItems lists, converts screen pixels to coordinates through ScreenSystem, and reports
 * changes with notifyListElementChange. A function drag only draws an arrow in objectMoving and is
 * applied in afterFunctionMoved. Both act only while the moving flag set through longTouch is on.
 * setTemporaryFunction rebuilds the previewed function from the current points as a line or a
 * Lagrange polynomial.
 */
package com.beldetor.main;

import com.beldetor.coordinatesystem.ScreenSystem;
import com.beldetor.drawer.Arrow;
import com.beldetor.drawer.DrawableFunction;
import com.beldetor.drawer.DrawablePoint;
import com.beldetor.drawer.PaintFactory;
import com.beldetor.maths.Function;
import com.beldetor.maths.GeometricOperations;
import com.beldetor.maths.Line;
import com.beldetor.maths.Point;
import com.beldetor.maths.Vector;
import com.beldetor.types.exceptions.CannotCreateFunctionException;
import com.beldetor.types.exceptions.ListLimitExceededException;
import com.beldetor.types.exceptions.NotSelectedItemException;
import com.beldetor.xgraphing.App;
import com.beldetor.xgraphing.IGUIHandler;
import com.beldetor.xgraphing.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.commons.math3.analysis.polynomials.PolynomialFunctionLagrangeForm;

public class TouchController implements ITouchController {
	
	private final ScreenItems screenItems;
	private final ScreenSystem screenSystem;
	private final IController controller;
	private final IGUIHandler guiHandler;
	private boolean isAddingFunctionEnabled;
	/**
	 * Hit-test radius in screen pixels, 1.5 times the mapping scale read once at construction.
	 */
	private float precisionRadiusScreen;
	
	public TouchController(ScreenItems items, ScreenSystem system, IController mainController, IGUIHandler guiHandler){
		this.screenItems = items;
		this.screenSystem = system;
		this.controller = mainController;
		this.guiHandler = guiHandler;
		this.isAddingFunctionEnabled = false;
		this.precisionRadiusScreen = (float) (1.5 * screenSystem.getMappingScale());
	}
	
	public void setAddingFunctionEnabled(boolean isAddingFunctionEnabled){
		this.isAddingFunctionEnabled = isAddingFunctionEnabled;
	}
	
	/**
	 * In adding mode, a tap near an existing point selects it; otherwise the selection is cleared
	 * and a new point is added there. Outside adding mode, only SELECT_FUNTION mode picks the
	 * nearest function, and a miss clears the selection.
	 */
	public void touchedPoint(Point pointFromScreen){
		if(this.isAddingFunctionEnabled){
			if(!this.selectPointFromTouch(pointFromScreen)){
				this.screenItems.pointsList.deselect();
				this.addNewPoint(pointFromScreen);
			} 
		} else {
			if(this.controller.getActiveCanvasMode() == Controller.CanvasMode.SELECT_FUNTION){
				if(!this.selectFunctionFromTouch(pointFromScreen)){
					this.screenItems.functionsList.deselect();
				}
			}
		}
	}
	
	public void longTouch(boolean flag){
		this.controller.setIsDrawableMoving(flag);
		this.controller.redrawCanvasView();
	}
	
	public void objectMoving(Point toScreenPoint, Point fromScreenPoint){
		boolean isDrawableMoving = this.controller.getIsDrawableMoving();
		// With nothing selected, NotSelectedItemException is swallowed and nothing moves.
		try {
			if(isDrawableMoving){
				if(isAddingFunctionEnabled){
					DrawablePoint selectedPoint = this.screenItems.pointsList.getSelectedObject();
					// The dragged point takes the coordinate from pullToStripes, and the list is
					// told of the change.
					selectedPoint.setPoint(screenSystem.pullToStripes(toScreenPoint));
					this.screenItems.pointsList.notifyListElementChange(selectedPoint);
				} else {
					DrawableFunction selectedFunction = this.screenItems.functionsList.getSelectedObject();
					// Replaces the start point's y with the curve's pixel y at that x, so the
					// arrow starts on the function. This changes the caller's own Point object.
					fromScreenPoint.setY(selectedFunction.getValuePointPix(fromScreenPoint.getX()).getY());
					Point toCoordinatePoint = screenSystem.pullToStripes(toScreenPoint);
					this.screenItems.movingVector = new Arrow(fromScreenPoint, screenSystem.transformToScreen(toCoordinatePoint), PaintFactory.getArrowPaint(), 10, Math.PI/6, screenSystem);
				}
			}
		} catch (NotSelectedItemException e){ }
	}
	
	public void afterFunctionMoved(Point toScreenPoint, Point fromScreenPoint){
		if(this.controller.getIsDrawableMoving() && !isAddingFunctionEnabled){
			try{
				DrawableFunction selectedFunction = this.screenItems.functionsList.getSelectedObject();
				Point toCoordinatePoint = screenSystem.pullToStripes(toScreenPoint);
				Point fromCoordinatePoint = screenSystem.transformToCoordinate(fromScreenPoint);
				// The start point goes to coordinates and back to screen, and the end is the
				// screen image of the pullToStripes point, so the translation vector is in pixels.
				selectedFunction.translateFunction(new Vector(screenSystem.transformToScreen(fromCoordinatePoint), screenSystem.transformToScreen(toCoordinatePoint)));
				selectedFunction.refresh(Controller.RefreshMode.FULL);
				// Clearing the arrow after the translation removes the preview drawn by
				// objectMoving.
				this.screenItems.movingVector = null;
				this.screenItems.functionsList.notifyListElementChange(selectedFunction);
			} catch (NotSelectedItemException e){ }
		}
	}
	
	private void addNewPoint(Point pointFromScreen){
		Point coordinatePoint = this.screenSystem.pullToStripes(pointFromScreen);
		int listSize = this.screenItems.pointsList.size();
		// Renumbers the existing points 0..n-1 before the new point takes index n: three points
		// get 0, 1 and 2, and the new one gets 3.
		for(int i=0; i<listSize; i++){
			this.screenItems.pointsList.get(i).setPointIndex(i);
		}
		int movingRadius = App.context().getResources().getDimensionPixelSize(R.dimen.pointMovingRadius);
		int normalRadius = App.context().getResources().getDimensionPixelSize(R.dimen.pointRadius);
		DrawablePoint drawablePoint = new DrawablePoint(PaintFactory.getPointPaint(), coordinatePoint, this.screenSystem, new DrawablePoint.Parameters(movingRadius, normalRadius));
		drawablePoint.setPointIndex(listSize);
		try {
			// When the list is at its limit, the point is dropped and an error message is shown.
			screenItems.pointsList.add(drawablePoint);
		} catch (ListLimitExceededException e) {
			guiHandler.showErrorMsg(R.string.error_cannot_add_more_points);
		}
	}
	
	private boolean selectPointFromTouch(Point pointFromScreen){
		boolean foundSelection = false;
		double minDistance = Double.MAX_VALUE;
		DrawablePoint pointToSelect = null;
		for(int i=0; i<this.screenItems.pointsList.size(); i++){
			DrawablePoint point = this.screenItems.pointsList.get(i);
			Point screenPointFunction = this.screenSystem.transformToScreen(point.getPoint());
			double distanceBetween = GeometricOperations.distanceBetween(screenPointFunction, pointFromScreen);
			// Only points strictly inside the radius count, and the nearest one wins; on equal
			// distance the earlier point stays selected.
			if(distanceBetween < precisionRadiusScreen){
				foundSelection=true;
				if(distanceBetween < minDistance){
					minDistance = distanceBetween;
					pointToSelect = point;
				}
			} 
		}
		if(foundSelection){
			this.screenItems.pointsList.setSelection(pointToSelect);
		}
		return foundSelection;
	}
	
	private boolean selectFunctionFromTouch(Point pointFromScreen){
		boolean foundSelection = false;
		double minDistance = Double.MAX_VALUE;
		DrawableFunction functionToSelect = null;
		for(int i=0; i<this.screenItems.functionsList.size(); i++){
			DrawableFunction function = this.screenItems.functionsList.get(i);
			// Scans the pixel columns within the radius around the touch, clamped to the screen.
			// Radius 15 at x = 5 gives columns 0 to 19: start -10 becomes 0, and end 20 is
			// exclusive.
			int start = (int) (pointFromScreen.getX() - precisionRadiusScreen);
			if(start < 0) start=0;
			int end = (int) (pointFromScreen.getX() + precisionRadiusScreen);
			if(end > this.screenSystem.getWidth()) end = (int)this.screenSystem.getWidth();
			for(int k=start; k<end; k++){
				// Each column's curve point is tested by true distance, so the closest function
				// across all functions wins.
				Point screenPointFunction = function.getScreenPoint(k);
				double distanceBetween = GeometricOperations.distanceBetween(screenPointFunction, pointFromScreen);
				if(distanceBetween < precisionRadiusScreen){
					foundSelection=true;
					if(distanceBetween < minDistance){
						minDistance = distanceBetween;
						functionToSelect = function;
					}
				}
			}
		}
		if(foundSelection){
			this.screenItems.functionsList.setSelection(functionToSelect);
		}
		return foundSelection;
	}
	
	
	
	public void setTemporaryFunction(){
		try {
			if(this.screenItems.pointsList.size() == 2){
				//Linia
				Point first = this.screenItems.pointsList.get(0).getPoint();
				Point second = this.screenItems.pointsList.get(1).getPoint();
				Line lineFunction = new Line(first, second);
				this.screenItems.temporaryNewFunction = new DrawableFunction(PaintFactory.getTmpFunctionPaint(), lineFunction, screenSystem);
				// The second argument carries the point count. An empty equation with 1 means
				// fewer than two points, and -1 means a failure.
				this.guiHandler.setFunctionEquationWhenAdding(this.screenItems.temporaryNewFunction.getFunction().getEquation(), 2);
			} else if(this.screenItems.pointsList.size() > 2){
				//Wielomian Lagrange
				final double[] xTab = new double[this.screenItems.pointsList.size()];
				final double[] yTab = new double[this.screenItems.pointsList.size()];
				// Points are sorted by x, so xTab and yTab hold matching pairs in increasing x.
				// Two points with the same x make PolynomialFunctionLagrangeForm throw, which ends
				// in the Exception catch.
				ArrayList<Point> arrayList = new ArrayList<Point>();
				int i;
				for(i=0; i<this.screenItems.pointsList.size(); i++){
					arrayList.add(this.screenItems.pointsList.get(i).getPoint());
				}
				Collections.sort(arrayList, new Comparator<Point>() {
				    @Override
				    public int compare(Point lhs, Point rhs) {
				    	return lhs.getX() < rhs.getX() ? -1 : (lhs.getX() > rhs.getX()) ? 1 : 0;
				    }
				});
				for(i=0;i<arrayList.size(); i++){
					xTab[i]=arrayList.get(i).getX();
					yTab[i]=arrayList.get(i).getY();
				}
				PolynomialFunctionLagrangeForm polynomialFunctionLagrangeForm = 
						new PolynomialFunctionLagrangeForm(xTab,yTab);
				// Coefficients run from the constant term upward.
				double[] coefficients=polynomialFunctionLagrangeForm.getCoefficients();
				StringBuilder equation = new StringBuilder();
				for(i=0; i<coefficients.length; i++){
					// Plain digits with up to 23 decimals and no grouping; a comma used as the
					// locale's decimal separator becomes a dot.
					NumberFormat format = new DecimalFormat("#.#######################");
					format.setGroupingUsed(false);
					String refinedNumber = format.format(coefficients[i]);
					refinedNumber = refinedNumber.replace(",", ".");
					// Only non-negative terms after the first get a plus sign, since negative
					// numbers carry their own minus: [1, -2, 0.5] becomes 1-2*x+0.5*x^2.
					if(coefficients[i] >= 0 && i != 0){
						equation.append("+");
					}
					if(i==0){
						equation.append(refinedNumber);
					} else if(i==1){
						equation.append(refinedNumber+"*x");
					} else {
						equation.append(refinedNumber+"*x^"+i);
					}
				}
				Function f = new Function(equation.toString());
				this.screenItems.temporaryNewFunction = new DrawableFunction(PaintFactory.getTmpFunctionPaint(), f, screenSystem);
				this.guiHandler.setFunctionEquationWhenAdding(this.screenItems.temporaryNewFunction.getFunction().getEquation(), this.screenItems.pointsList.size());
			} else {
				// With fewer than two points there is no preview.
				this.screenItems.temporaryNewFunction = null;
				this.guiHandler.setFunctionEquationWhenAdding("", 1); //Nieokreślone funkcja
			}
		} catch (CannotCreateFunctionException e){
			this.screenItems.temporaryNewFunction = null;
			this.guiHandler.setFunctionEquationWhenAdding("", -1); //Error
		} catch (Exception e) {
			this.screenItems.temporaryNewFunction = null;
			this.guiHandler.setFunctionEquationWhenAdding("", -1); //Error
		}
	}
	
}
