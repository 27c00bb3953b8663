/*
 * Nine coefficients, three constants and three results, in that order; reordering them changes the
 * ordinal keys.
 */
package app.equation;

/**
 * The input and result fields of an equation system. Ordinals key the value maps.
 */
public enum FieldId {
  CoefficientX1,
  CoefficientX2,
  CoefficientX3,
  CoefficientY1,
  CoefficientY2,
  CoefficientY3,
  CoefficientZ1,
  CoefficientZ2,
  CoefficientZ3,
  Constant1,
  Constant2,
  Constant3,
  ResultX,
  ResultY,
  ResultZ
}
