/*
 * Serializes a list of drawable functions with Simple XML: the root element xGraphing holds a
 * functionList of XmlFunction entries, each with equation text and a color string. save fills the
 * list field from the given functions and writes this object with a Persister. load reads a new
 * XmlFile from the file and turns each entry back into a Function, a Paint from PaintFactory and a
 * DrawableFunction bound to the given screen. Any exception in either direction is printed and
 * rethrown as CannotSaveLoadXmlException with its message.
 */
package com.beldetor.storage;

import android.graphics.Paint;

import com.beldetor.coordinatesystem.ScreenSystem;
import com.beldetor.drawer.DrawableFunction;
import com.beldetor.drawer.PaintFactory;
import com.beldetor.maths.Function;
import com.beldetor.types.LimitedNotifyableList;
import com.beldetor.types.exceptions.CannotSaveLoadXmlException;

import java.io.File;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

@Root(name="xGraphing")
public class XmlFile {

	@ElementList(name="functionList")
	public ArrayList<XmlFunction> list;

	public void save(LimitedNotifyableList<DrawableFunction> functionsList, String filepath) throws CannotSaveLoadXmlException {
		list = new ArrayList<XmlFunction>();

		for (int i = 0; i < functionsList.size(); i++) {
			DrawableFunction drawableFunction = functionsList.get(i);

			// The color is stored in its string form and must parse back with Integer.valueOf on
			// load.
			list.add(new XmlFunction(drawableFunction.getFunction().getEquation(),
					drawableFunction.getPaintColor() + ""));
		}

		Persister serializer = new Persister();
		File file = new File(filepath);

		try {
			serializer.write(this, file);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new CannotSaveLoadXmlException(ex.getMessage());
		}
	}

	public ArrayList<DrawableFunction> load(String filepath, ScreenSystem screen) throws CannotSaveLoadXmlException {
		Persister serializer = new Persister();
		// This local list shadows the field; load leaves this object's field untouched.
		ArrayList<DrawableFunction> list = new ArrayList<DrawableFunction>();
		File file = new File(filepath);

		try {
			XmlFile xmlFile = serializer.read(XmlFile.class, file);

			for (XmlFunction xmlFunction : xmlFile.list) {
				// A syntax error in the saved text does not throw here: Function only logs it, and
				// its getValue then returns 0.
				Function function =  new Function(xmlFunction.equation);
				Paint paint = PaintFactory.getFunctionPaint(Integer.valueOf(xmlFunction.color));
				DrawableFunction drawableFunction = new DrawableFunction(paint, function, screen);
				list.add(drawableFunction);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new CannotSaveLoadXmlException(ex.getMessage());
		}

		return list;
	}
}
