/*
 * Empty abstract base type; Function, and through it Line, extends it.
 */
package com.beldetor.maths;

public abstract class GeometricObject {

	public GeometricObject() {

	}
	
}
