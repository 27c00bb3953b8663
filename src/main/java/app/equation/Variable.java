package app.equation;

import app.algebra.Expression;
import app.algebra.Expressions;
import app.algebra.Symbol;

/**
 * Class represents one of unknowns in linear equation.
 */
public class Variable {

  /**
   * Numeric value of unknown.
   */
  private double numericValue;

  /**
   * Value for unknown.
   */
  private Expression value;

  /**
   * Value expression for unknown.
   */
  private Expression expression;

  /**
   * Unknown symbol for parser.
   */
  private Symbol poly;

  /**
   * Aliases for unknown names.
   */
  private String[] labels;

  /**
   * Name of unknown.
   */
  private String name;

  /**
   * Coefficient field which tells which unknown this is.
   */
  private FieldId unknown;

  /**
   * Leaves every field null until configure is called. Until then the getters return null, and isX
   * and isY return false.
   */
  public Variable() {
  }

  /**
   * Constructs variable.
   *
   * @param unknown unknown helper for configuration of variable
   * @param value value to use
   * @param labels labels for variable
   */
  public Variable(FieldId unknown, Expression value, String[] labels) {
    configure(unknown, value, labels);
  }

  /**
   * Configures instance.
   *
   * @param unknown unknown helper for configuration of variable
   * @param value value to use
   * @param labels labels for variable
   */
  public void configure(FieldId unknown, Expression value, String[] labels) {
    this.unknown = unknown;
    this.labels = labels;
    // X1 to X3 give "x" and Y1 to Y3 give "y". Every other field, including the Z coefficients,
    // the constants or null, gives "z".
    this.name = (this.unknown == FieldId.CoefficientX1 || this.unknown == FieldId.CoefficientX2
      || this.unknown == FieldId.CoefficientX3) ? "x" : (this.unknown == FieldId.CoefficientY1
      || this.unknown == FieldId.CoefficientY2 || this.unknown == FieldId.CoefficientY3) ? "y" : "z";
    // The symbol must exist before setValue, because setValue converts the value with it.
    this.poly = new Symbol(this.name);
    this.poly.setAliases(this.labels);
    setValue(value);
  }

  /**
   * Gets current value of variable
   *
   * @return value of variable
   */
  public Expression getValue() {
    return this.value;
  }

  /**
   * Sets value to variable.
   *
   * @param value value to set
   */
  public void setValue(Expression value) {
    this.value = value;
    // The value must be non-null. The numeric value and the converted expression are taken now and
    // are not refreshed if the value's contents change later.
    this.numericValue = this.value.evaluate();
    this.expression = Expressions.convert(this.value, this.poly);
  }

  /**
   * Gets value of variable as double.
   *
   * @return variable value
   */
  public double getNumericValue() {
    return this.numericValue;
  }

  /**
   * Gets labels of variable.
   *
   * @return labels
   */
  public String[] getName() {
    return this.labels;
  }

  /**
   * Gets name of variable.
   *
   * @return name
   */
  public String getNameForm() {
    return this.name;
  }

  /**
   * Gets value expression.
   *
   * @return value expression for variable
   */
  public Expression getExpression() {
    return this.expression;
  }

  /**
   * Gets variable poly
   * @return variable poly
   */
  public Symbol getPoly() {
    return this.poly;
  }

  /**
   * Indicates whether variable is x unknown.
   */
  public boolean isX() {
    return (this.unknown == FieldId.CoefficientX1 || this.unknown == FieldId.CoefficientX2
      || this.unknown == FieldId.CoefficientX3);
  }

  /**
   * Indicates whether variable is y unknown.
   */
  public boolean isY() {
    return (this.unknown == FieldId.CoefficientY1 || this.unknown == FieldId.CoefficientY2
      || this.unknown == FieldId.CoefficientY3);
  }
}
