/*
 * One saved function, with equation and color as child elements; the annotated constructor
 * parameters let Simple XML build it while reading.
 */
package com.beldetor.storage;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "function")
public class XmlFunction {
	
	@Element(name="equation")
	public String equation;
	
	@Element(name="color")
	public String color;
	
	public XmlFunction(@Element(name="equation") String equation,
					   @Element(name="color") String color) {
		super();
	 
		this.equation = equation;
		this.color = color;
	}
	
}
