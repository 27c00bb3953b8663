/*
 * Comparison relations that EquationBuilder.symbolFor turns into padded display symbols.
 */
package app.formula;

public enum ComparisonOperator
{
  Equal,
  LessThan,
  LessThanOrEqual,
  GreaterThan,
  GreaterThanOrEqual,
  NotEqual,
  ApproximatelyEqual,
  PlusMinus
}
