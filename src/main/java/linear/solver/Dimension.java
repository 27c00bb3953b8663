/*
 * Lists the two problem sizes that DimensionResources maps to a model, a bitmap and a title.
 */
package linear.solver;

public enum Dimension {
	TwoDimensional, 
	ThreeDimensional
}
