package app.equation;

import app.formula.ComparisonOperator;
import app.formula.EquationBuilder;
import app.formula.algebra.DisplayRules;
import app.algebra.DoubleUtil;
import app.algebra.Expression;
import app.algebra.Expressions;
import app.formula.algebra.Keywords;
import app.formula.algebra.LineBuilder;
import app.algebra.Markup;
import app.text.TranslationHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Class builds texts for solving equation system by determinants.
 */
public class SystemFormatter extends EquationBuilder {

  /**
   * Part of equation.
   */
  public enum Part {

    /**
     * Main part of equation.
     */
    Main,

    /**
     * X unknown part of equation.
     */
    X,

    /**
     * Y unknown part of equation.
     */
    Y,

    /**
     * Z unknown part of equation.
     */
    Z
  }

  /**
   * Determinant labels by part identifier, built on first use.
   */
  private LinkedHashMap<Integer, String[]> determinantLabels;

  /**
   * Text used to display x unknown.
   */
  private String[] xName = {"x"};

  /**
   * Text used to display y unknown.
   */
  private String[] yName = {"y"};

  /**
   * Text used to display z unknown.
   */
  private String[] zName = {"z"};

  /**
   * Indicates whether third unknown is used.
   */
  private boolean hasZ;

  /**
   * Constructs instance.
   */
  public SystemFormatter() {
    // Leaves hasZ false, so labels and lines are built for a two-unknown system unless a caller
    // uses the other constructor.
    this.hasZ = false;
  }

  /**
   * Constructs instance for two or three unknowns equation system.
   *
   * @param parts parts of equations
   * @param labels labels that contains IDs of coefficients with labels
   * @param useZ indicates whether third unknown is used
   */
  public SystemFormatter(LinkedHashMap<Integer, String[]> parts,
                         LinkedHashMap<Integer, String> labels, boolean useZ) {
    // Every LineBuilder in this class is created from parts, so the coefficient map given here
    // decides which coefficient ids can appear in the built lines.
    this.parts = parts;
    this.labels = labels;
    this.hasZ = useZ;
  }

  /**
   * Creates parts of equation system with coefficients.
   *
   * @param hasZ indicates whether equation system has the third unknown.
   *             <b>true</b> when has
   *
   * @return coefficient texts by field identifier
   */
  public static LinkedHashMap<Integer, String[]> buildCoefficientMap(boolean hasZ) {
    // LinkedHashMap keeps insertion order, and the entries are grouped by letter rather than by
    // equation: a1, a2, (a3), b1, b2, (b3), (c1, c2, c3), d1, d2, (d3). Keys are FieldId ordinals.
    // The map has 6 entries without z and 12 with it.
    LinkedHashMap<Integer, String[]> equationParts = new LinkedHashMap<>();

    equationParts.put(FieldId.CoefficientX1.ordinal(),
      new String[]{TranslationHelper.translate("a"), Markup.openSubscript, "1", Markup.closeSubscript});
    equationParts.put(FieldId.CoefficientX2.ordinal(),
      new String[]{TranslationHelper.translate("a"), Markup.openSubscript, "2", Markup.closeSubscript});
    // A third equation exists only with the third unknown, so its a, b and d entries are added
    // only when hasZ is true.
    if (hasZ) {
      equationParts.put(FieldId.CoefficientX3.ordinal(),
        new String[]{TranslationHelper.translate("a"), Markup.openSubscript, "3", Markup.closeSubscript});
    }
    equationParts.put(FieldId.CoefficientY1.ordinal(),
      new String[]{TranslationHelper.translate("b"), Markup.openSubscript, "1", Markup.closeSubscript});
    equationParts.put(FieldId.CoefficientY2.ordinal(),
      new String[]{TranslationHelper.translate("b"), Markup.openSubscript, "2", Markup.closeSubscript});
    if (hasZ) {
      equationParts.put(FieldId.CoefficientY3.ordinal(),
        new String[]{TranslationHelper.translate("b"), Markup.openSubscript, "3", Markup.closeSubscript});
    }
    // The c coefficients belong to the z unknown, so all three are skipped for a two-unknown
    // system.
    if (hasZ) {
      equationParts.put(FieldId.CoefficientZ1.ordinal(),
        new String[]{TranslationHelper.translate("c"), Markup.openSubscript, "1", Markup.closeSubscript});
      equationParts.put(FieldId.CoefficientZ2.ordinal(),
        new String[]{TranslationHelper.translate("c"), Markup.openSubscript, "2", Markup.closeSubscript});
      equationParts.put(FieldId.CoefficientZ3.ordinal(),
        new String[]{TranslationHelper.translate("c"), Markup.openSubscript, "3", Markup.closeSubscript});
    }
    equationParts.put(FieldId.Constant1.ordinal(),
      new String[]{TranslationHelper.translate("d"), Markup.openSubscript, "1", Markup.closeSubscript});
    equationParts.put(FieldId.Constant2.ordinal(),
      new String[]{TranslationHelper.translate("d"), Markup.openSubscript, "2", Markup.closeSubscript});
    if (hasZ) {
      equationParts.put(FieldId.Constant3.ordinal(),
        new String[]{TranslationHelper.translate("d"), Markup.openSubscript, "3", Markup.closeSubscript});
    }
    return equationParts;
  }

  /**
   * Gets name for x unknown.
   *
   * @return text for x unknown
   */
  public String[] getXName() {
    return xName;
  }

  /**
   * Sets name of x unknown.
   *
   * @param xName name of x unknown
   */
  public void setXName(String[] xName) {
    this.xName = xName;
  }

  /**
   * Gets name for y unknown.
   *
   * @return text for y unknown
   */
  public String[] getYName() {
    return yName;
  }

  /**
   * Sets name for y unknown.
   *
   * @param yName name of y unknown
   */
  public void setYName(String[] yName) {
    this.yName = yName;
  }

  /**
   * Gets name for z unknown.
   *
   * @return text for z unknown
   */
  public String[] getZName() {
    return zName;
  }

  /**
   * Sets name for z unknown.
   *
   * @param zName of z unknown
   */
  public void setZName(String[] zName) {
    this.zName = zName;
  }

  /**
   * Gets unknown name by identifier.
   *
   * @param id identifier
   *
   * @return name or null when not exists
   */
  private String[] resultName(int id) {
    if (id == FieldId.ResultX.ordinal()) {
      return getXName();
    }
    else if (id == FieldId.ResultY.ordinal()) {
      return getYName();
    }
    else if (id == FieldId.ResultZ.ordinal()) {
      return getZName();
    }

    return null;
  }

  /**
   * Builds determinant labels for linear equation system.
   */
  private void buildDeterminantLabels() {
    this.determinantLabels = new LinkedHashMap<>();

    // The main determinant keeps the bare translated "W". Only the X, Y and Z labels carry the
    // unknown's name in a group after it.
    this.determinantLabels.put(Part.Main.ordinal(), new String[]{TranslationHelper.translate("W")});

    LineBuilder lineBuilder1 = new LineBuilder(this.parts);

    lineBuilder1.add(TranslationHelper.translate("W"));
    lineBuilder1.add(Markup.openSubscript);
    lineBuilder1.add(getXName());
    lineBuilder1.add(Markup.closeSubscript);

    this.determinantLabels.put(Part.X.ordinal(), lineBuilder1.build());

    LineBuilder lineBuilder2 = new LineBuilder(this.parts);

    lineBuilder2.add(TranslationHelper.translate("W"));
    lineBuilder2.add(Markup.openSubscript);
    lineBuilder2.add(getYName());
    lineBuilder2.add(Markup.closeSubscript);

    this.determinantLabels.put(Part.Y.ordinal(), lineBuilder2.build());

    // Without the third unknown there is no Z entry, so getDeterminantLabel for Part.Z returns
    // null.
    if (this.hasZ) {
      LineBuilder lineBuilder3 = new LineBuilder(this.parts);

      lineBuilder3.add(TranslationHelper.translate("W"));
      lineBuilder3.add(Markup.openSubscript);
      lineBuilder3.add(getZName());
      lineBuilder3.add(Markup.closeSubscript);

      this.determinantLabels.put(Part.Z.ordinal(), lineBuilder3.build());
    }
  }

  /**
   * Gets W value expression line by part of equation.
   *
   * @param partId part of equation
   *
   * @return text for given determinant or null when not exists
   */
  public String[] getDeterminantLabel(int partId) {
    // Labels are built lazily on the first call, so the constructor does not need the unknown
    // names yet.
    if (this.determinantLabels == null) {
      buildDeterminantLabels();
    }

    // Keys are Part ordinals. Ids that were not added, such as Z in a two-unknown system, give
    // null.
    return this.determinantLabels.get(partId);
  }

  /**
   * Gets determinant label for result by its identifier.
   *
   * @param id identifier of result
   *
   * @return text for determinant
   */
  private String[] determinantLabelForResult(int id) {
    if (id == FieldId.ResultX.ordinal()) {
      return getDeterminantLabel(Part.X.ordinal());
    }
    else if (id == FieldId.ResultY.ordinal()) {
      return getDeterminantLabel(Part.Y.ordinal());
    }
    else if (id == FieldId.ResultZ.ordinal()) {
      return getDeterminantLabel(Part.Z.ordinal());
    }
    return null;
  }

  /**
   * Builds text for linear equation in general notation. <b>Ax + By = C</b>.
   *
   * @param equation equation number (1 or 2; any other value means 3)
   * @param hasZ indicates whether third unknown is used.
   *             <b>true</b> when has
   *
   * @return view text for equation
   */
  public String[] formatEquation(int equation, boolean hasZ) {
    return formatEquationWithValues(equation, hasZ, null, null, null, null);
  }

  /**
   * Builds text for linear equation in general notation. <b>Ax + By = C</b>.
   *
   * @param equation equation number (1 or 2; any other value means 3)
   * @param hasZ indicates whether third unknown is used.
   *             <b>true</b> when has
   * @param a value for coefficient of <b>x</b> unknown
   * @param b value for coefficient of <b>y</b> unknown
   * @param c value for coefficient of <b>z</b> unknown
   * @param d value for free term
   *
   * @return view text for equation
   */
  public String[] formatEquationWithValues(int equation, boolean hasZ, Expression a, Expression b,
                                           Expression c, Expression d) {
    LineBuilder lineBuilder = new LineBuilder(this.parts);

    FieldId coefficientX, coefficientY, coefficientZ, constant;

    // Equation numbers 1 and 2 pick their own row, and every other number falls through to the
    // third row. The z coefficient id is chosen even when hasZ is false but is then not used.
    if (equation == 1) {
      coefficientX = FieldId.CoefficientX1;
      coefficientY = FieldId.CoefficientY1;
      coefficientZ = FieldId.CoefficientZ1;
      constant = FieldId.Constant1;
    }
    else if (equation == 2) {
      coefficientX = FieldId.CoefficientX2;
      coefficientY = FieldId.CoefficientY2;
      coefficientZ = FieldId.CoefficientZ2;
      constant = FieldId.Constant2;
    }
    else {
      coefficientX = FieldId.CoefficientX3;
      coefficientY = FieldId.CoefficientY3;
      coefficientZ = FieldId.CoefficientZ3;
      constant = FieldId.Constant3;
    }

    // Each fragment is tied to a field id, so the builder can show that field's label from parts
    // or its value from the map passed to build.
    lineBuilder.add("", coefficientX.ordinal(), DisplayRules.Mode.NotDisplay);
    lineBuilder.add(getXName());
    lineBuilder.add(" + ", coefficientY.ordinal(), DisplayRules.Mode.NotDisplay);
    lineBuilder.add(getYName());
    if (hasZ) {
      lineBuilder.add(" + ", coefficientZ.ordinal(), DisplayRules.Mode.NotDisplay);
      lineBuilder.add(getZName());
    }
    lineBuilder.add(" = ", constant.ordinal(), DisplayRules.Mode.NotDisplay);

    HashMap<Integer, Expression> t = null;

    // When no values are given, the map stays null and build receives null. The blank overloads
    // rely on this to get the symbolic form. A c value is dropped when hasZ is false, so no z
    // value appears in a two-unknown line.
    if (a != null || b != null || (c != null && hasZ) || d != null) {
      t = new HashMap<>();
      if (a != null) {
        t.put(coefficientX.ordinal(), a);
      }
      if (b != null) {
        t.put(coefficientY.ordinal(), b);
      }
      if (c != null && hasZ) {
        t.put(coefficientZ.ordinal(), c);
      }
      if (d != null) {
        t.put(constant.ordinal(), d);
      }
    }

    return lineBuilder.build(t);
  }

  /**
   * Builds coefficient factor line for equation.
   *
   * @param coefficient value shown before equals sign
   * @param value value shown after equals sign
   * @param factor factor, shown with operation sign when present and not equal to one
   * @param operationType operation which describes whether factor is divisor or multiplier
   *
   * @return text for coefficient factor
   */
  public String[] formatFactor(Expression coefficient, Expression value, Expression factor,
                               Expressions.OpType operationType) {
    LineBuilder lineBuilder = new LineBuilder(this.parts);

    // The first-equation ids are reused here as three slots. X1 holds the coefficient, Y1 holds
    // the value after the equals sign, and Z1 holds the factor.
    FieldId coefficientX, coefficientY, coefficientZ;

    coefficientX = FieldId.CoefficientX1;
    coefficientY = FieldId.CoefficientY1;
    coefficientZ = FieldId.CoefficientZ1;

    lineBuilder.add("", coefficientX.ordinal(), DisplayRules.Mode.NotDisplay);
    lineBuilder.add(" = ", coefficientY.ordinal(), DisplayRules.Mode.NotDisplay);
    // The factor part is added only when a factor is given and it is not one. For example, a
    // factor of 4 with Division gives "coefficient = value // :4", while a factor of 1 gives just
    // "coefficient = value".
    if (factor != null && !DoubleUtil.equal(factor.evaluate(), 1.0)) {
      lineBuilder.add(" ");
      lineBuilder.add("//");
      // Division shows ":" and every other operation type shows "*".
      lineBuilder.add(operationType == Expressions.OpType.Division ? ":" : "*", coefficientZ.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
    }

    HashMap<Integer, Expression> t = null;

    if (coefficient != null || value != null || factor != null) {
      t = new HashMap<>();
      if (coefficient != null) {
        t.put(coefficientX.ordinal(), coefficient);
      }
      if (value != null) {
        t.put(coefficientY.ordinal(), value);
      }
      if (factor != null) {
        t.put(coefficientZ.ordinal(), factor);
      }
    }

    return lineBuilder.build(t);
  }

  /**
   * Builds text for 2x2 determinant of part as matrix.
   *
   * @param equation part identifier (see {@link Part})
   *
   * @return view text for determinant
   */
  public String[] formatSolution(int equation) {
    return formatSolutionMatrix(equation, null, null, null, null);
  }

  /**
   * Builds text for 2x2 determinant of part as matrix.
   *
   * @param equation part identifier (see {@link Part})
   * @param a value for first row, first column
   * @param b value for first row, second column
   * @param c value for second row, first column
   * @param d value for second row, second column
   *
   * @return view text for determinant
   */
  public String[] formatSolutionMatrix(int equation, Expression a, Expression b,
                                       Expression c, Expression d) {
    return buildSolutionText(equation, a, b, c, d, false);
  }

  /**
   * Builds 2x2 determinant text in matrix or expanded notation.
   *
   * @param equation part identifier (see {@link Part})
   * @param a value for first row, first column
   * @param b value for first row, second column
   * @param c value for second row, first column
   * @param d value for second row, second column
   * @param expanded indicates whether determinant is expanded (not matrix)
   *
   * @return view text for determinant
   */
  private String[] buildSolutionText(int equation, Expression a, Expression b,
                                     Expression c, Expression d, boolean expanded) {
    LineBuilder lineBuilder = new LineBuilder(this.parts);

    // The numbering follows matrix positions, row by row: 1 2 on the first row and 4 5 on the
    // second. The first column holds x coefficients and the second holds y coefficients. For X the
    // first column is replaced by the constants, and for Y the second column is.
    FieldId coeff1, coeff4, coeff2, coeff5;

    if (equation == Part.Main.ordinal()) {
      coeff1 = FieldId.CoefficientX1;
      coeff4 = FieldId.CoefficientX2;
      coeff2 = FieldId.CoefficientY1;
      coeff5 = FieldId.CoefficientY2;
    }
    else if (equation == Part.X.ordinal()) {
      coeff1 = FieldId.Constant1;
      coeff4 = FieldId.Constant2;
      coeff2 = FieldId.CoefficientY1;
      coeff5 = FieldId.CoefficientY2;
    }
    else if (equation == Part.Y.ordinal()) {
      coeff1 = FieldId.CoefficientX1;
      coeff4 = FieldId.CoefficientX2;
      coeff2 = FieldId.Constant1;
      coeff5 = FieldId.Constant2;
    }
    else {
      // Only Main, X and Y are valid here. Any other id leaves these fields null, and the first
      // ordinal() call below then throws a NullPointerException.
      coeff1 = null;
      coeff4 = null;
      coeff2 = null;
      coeff5 = null;
    }

    lineBuilder.add(getDeterminantLabel(equation));

    // The matrix form is used when expanded is false, and the expanded product form is used when
    // it is true.
    if (!expanded) {
      lineBuilder.add(" = ");
      lineBuilder.add("<matrix>");

      lineBuilder.add("<row>");
      lineBuilder.add("<col>", coeff1.ordinal(), DisplayRules.Mode.NotDisplay);
      lineBuilder.add("<\\col>");
      lineBuilder.add("<col>", coeff2.ordinal(), DisplayRules.Mode.NotDisplay);
      lineBuilder.add("<\\col>");
      lineBuilder.add("<\\row>");

      lineBuilder.add("<row>");
      lineBuilder.add("<col>", coeff4.ordinal(), DisplayRules.Mode.NotDisplay);
      lineBuilder.add("<\\col>");
      lineBuilder.add("<col>", coeff5.ordinal(), DisplayRules.Mode.NotDisplay);
      lineBuilder.add("<\\col>");
      lineBuilder.add("<\\row>");

      lineBuilder.add("<\\matrix>");
    }
    else {
      // The expanded form is coeff1*coeff5 - coeff4*coeff2, that is a*d - c*b. For example, a=2,
      // b=3, c=1 and d=4 give 2*4 - 1*3 = 5.
      lineBuilder.add(" = ", coeff1.ordinal(), DisplayRules.Mode.NotDisplay);
      lineBuilder.add("*", coeff5.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
      lineBuilder.add(" - ", coeff4.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
      lineBuilder.add("*", coeff2.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
    }

    HashMap<Integer, Expression> t = null;

    // Values map by position: a to row 1 column 1, b to row 1 column 2, c to row 2 column 1, and d
    // to row 2 column 2.
    if (a != null || b != null || c != null || d != null) {
      t = new HashMap<>();
      if (a != null) {
        t.put(coeff1.ordinal(), a);
      }
      if (b != null) {
        t.put(coeff2.ordinal(), b);
      }
      if (c != null) {
        t.put(coeff4.ordinal(), c);
      }
      if (d != null) {
        t.put(coeff5.ordinal(), d);
      }
    }

    return lineBuilder.build(t);
  }

  /**
   * Builds text for expanded 2x2 determinant. <b>W = a*d - c*b</b>.
   *
   * @param equation part identifier (see {@link Part})
   *
   * @return view text for determinant
   */
  public String[] formatSolutionFormulaBlank(int equation) {
    return formatSolutionFormula(equation, null, null, null, null);
  }

  /**
   * Builds text for expanded 2x2 determinant. <b>W = a*d - c*b</b>.
   *
   * @param equation part identifier (see {@link Part})
   * @param a value for first row, first column
   * @param b value for first row, second column
   * @param c value for second row, first column
   * @param d value for second row, second column
   *
   * @return view text for determinant
   */
  public String[] formatSolutionFormula(int equation, Expression a, Expression b,
                                        Expression c, Expression d) {
    return buildSolutionText(equation, a, b, c, d, true);
  }

  /**
   * Builds text for equation solution for unknown. <b>x = W_x/W</b>.
   *
   * @param resultId identifier of unknown
   *
   * @return view text for equation
   */
  public String[] formatResult(int resultId) {
    // Shows the quotient of two determinants, as in x = W_x / W. resultId must be ResultX, ResultY
    // or ResultZ, because the name and the numerator label are looked up from it.
    LineBuilder lineBuilder = new LineBuilder(this.parts);

    lineBuilder.add(resultName(resultId));
    lineBuilder.add(" = ");
    lineBuilder.add(Markup.fractionStart);
    lineBuilder.add(Markup.fractionNumerator);
    lineBuilder.add(determinantLabelForResult(resultId));
    lineBuilder.add(Markup.fractionBar);
    lineBuilder.add(Markup.fractionDenominator);
    lineBuilder.add(getDeterminantLabel(Part.Main.ordinal()));
    lineBuilder.add(Markup.fractionEnd);
    lineBuilder.add(Markup.closeAll);

    return lineBuilder.build(null);
  }

  /**
   * Builds text for equation solution with values. <b>x = -120/160</b>.
   *
   * @param resultId identifier of unknown
   * @param a value of numerator
   * @param b value of denominator
   *
   * @return view text for equation
   */
  public String[] formatResultWithValues(int resultId, Expression a, Expression b) {
    // Both a and b must be non-null, since their text is read directly. No value map is passed, so
    // only their own text appears.
    LineBuilder lineBuilder = new LineBuilder(this.parts);

    lineBuilder.add(resultName(resultId));
    lineBuilder.add(" = ");
    lineBuilder.add(Markup.fractionStart);
    lineBuilder.add(Markup.fractionNumerator);
    lineBuilder.add(a.toText());
    lineBuilder.add(Markup.fractionBar);
    lineBuilder.add(Markup.fractionDenominator);
    lineBuilder.add(b.toText());
    lineBuilder.add(Markup.fractionEnd);
    lineBuilder.add(Markup.closeAll);

    return lineBuilder.build(null);
  }

  /**
   * Builds text for 3x3 determinant as matrix.
   *
   * @param equation part identifier (see {@link Part})
   *
   * @return view text for matrix3 formula
   */
  public String[] formatMatrix3(int equation) {
    return formatMatrix3Values(equation, null, null, null, null, null, null, null, null,
      null);
  }

  /**
   * Builds text for 3x3 determinant as matrix.
   *
   * @param equation part identifier (see {@link Part})
   * @param a value for first row, first column
   * @param b value for first row, second column
   * @param c value for first row, third column
   * @param d value for second row, first column
   * @param e value for second row, second column
   * @param f value for second row, third column
   * @param g value for third row, first column
   * @param h value for third row, second column
   * @param i value for third row, third column
   *
   * @return view text for matrix3 formula
   */
  public String[] formatMatrix3Values(int equation, Expression a, Expression b,
                                      Expression c, Expression d, Expression e,
                                      Expression f, Expression g, Expression h,
                                      Expression i) {
    return buildMatrix3Text(equation, a, b, c, d, e, f, g, h, i, false);
  }

  /**
   * Builds text for expanded 3x3 determinant.
   *
   * @param equation part identifier (see {@link Part})
   *
   * @return view text for triple lines formula
   */
  public String[] formatLines3(int equation) {
    return formatLines3Values(equation, null, null, null, null, null, null, null, null,
      null);
  }

  /**
   * Builds text for expanded 3x3 determinant.
   *
   * @param equation part identifier (see {@link Part})
   * @param a value for first row, first column
   * @param b value for first row, second column
   * @param c value for first row, third column
   * @param d value for second row, first column
   * @param e value for second row, second column
   * @param f value for second row, third column
   * @param g value for third row, first column
   * @param h value for third row, second column
   * @param i value for third row, third column
   *
   * @return view text for triple lines formula
   */
  public String[] formatLines3Values(int equation, Expression a, Expression b,
                                     Expression c, Expression d, Expression e,
                                     Expression f, Expression g, Expression h,
                                     Expression i) {
    return buildMatrix3Text(equation, a, b, c, d, e, f, g, h, i, true);
  }

  /**
   * Builds 3x3 determinant text in matrix or expanded notation.
   *
   * @param equation part identifier (see {@link Part})
   * @param a value for first row, first column
   * @param b value for first row, second column
   * @param c value for first row, third column
   * @param d value for second row, first column
   * @param e value for second row, second column
   * @param f value for second row, third column
   * @param g value for third row, first column
   * @param h value for third row, second column
   * @param i value for third row, third column
   * @param expanded indicates whether determinant is expanded (not matrix)
   *
   * @return view text for matrix3 formula
   */
  private String[] buildMatrix3Text(int equation, Expression a, Expression b,
                                    Expression c, Expression d, Expression e,
                                    Expression f, Expression g, Expression h,
                                    Expression i, boolean expanded) {
    // The nine ids follow matrix positions row by row: 1 2 3 / 4 5 6 / 7 8 9. The columns hold the
    // x, y and z coefficients. Part X, Y or Z replaces that column with the constants.
    LineBuilder lineBuilder = new LineBuilder(this.parts);

    FieldId coeff1, coeff4, coeff7, coeff2, coeff5, coeff8, coeff3, coeff6, coeff9;

    if (equation == Part.Main.ordinal()) {
      coeff1 = FieldId.CoefficientX1;
      coeff4 = FieldId.CoefficientX2;
      coeff7 = FieldId.CoefficientX3;
      coeff2 = FieldId.CoefficientY1;
      coeff5 = FieldId.CoefficientY2;
      coeff8 = FieldId.CoefficientY3;
      coeff3 = FieldId.CoefficientZ1;
      coeff6 = FieldId.CoefficientZ2;
      coeff9 = FieldId.CoefficientZ3;
    }
    else if (equation == Part.X.ordinal()) {
      coeff1 = FieldId.Constant1;
      coeff4 = FieldId.Constant2;
      coeff7 = FieldId.Constant3;
      coeff2 = FieldId.CoefficientY1;
      coeff5 = FieldId.CoefficientY2;
      coeff8 = FieldId.CoefficientY3;
      coeff3 = FieldId.CoefficientZ1;
      coeff6 = FieldId.CoefficientZ2;
      coeff9 = FieldId.CoefficientZ3;
    }
    else if (equation == Part.Y.ordinal()) {
      coeff1 = FieldId.CoefficientX1;
      coeff4 = FieldId.CoefficientX2;
      coeff7 = FieldId.CoefficientX3;
      coeff2 = FieldId.Constant1;
      coeff5 = FieldId.Constant2;
      coeff8 = FieldId.Constant3;
      coeff3 = FieldId.CoefficientZ1;
      coeff6 = FieldId.CoefficientZ2;
      coeff9 = FieldId.CoefficientZ3;
    }
    else if (equation == Part.Z.ordinal()) {
      coeff1 = FieldId.CoefficientX1;
      coeff4 = FieldId.CoefficientX2;
      coeff7 = FieldId.CoefficientX3;
      coeff2 = FieldId.CoefficientY1;
      coeff5 = FieldId.CoefficientY2;
      coeff8 = FieldId.CoefficientY3;
      coeff3 = FieldId.Constant1;
      coeff6 = FieldId.Constant2;
      coeff9 = FieldId.Constant3;
    }
    else {
      // Only Main, X, Y and Z are valid here. Any other id leaves every field null, and the first
      // ordinal() call below then throws a NullPointerException.
      coeff1 = null;
      coeff4 = null;
      coeff7 = null;
      coeff2 = null;
      coeff5 = null;
      coeff8 = null;
      coeff3 = null;
      coeff6 = null;
      coeff9 = null;
    }

    // Both forms start with the determinant label. With the third unknown absent, the label for
    // Part.Z is null.
    if (!expanded) {
      lineBuilder.add(getDeterminantLabel(equation));
      lineBuilder.add(" = ");
      lineBuilder.add("<matrix>");

      lineBuilder.add("<row>");
      lineBuilder.add("<col>", coeff1.ordinal(), DisplayRules.Mode.NotDisplay);
      lineBuilder.add("<\\col>");
      lineBuilder.add("<col>", coeff2.ordinal(), DisplayRules.Mode.NotDisplay);
      lineBuilder.add("<\\col>");
      lineBuilder.add("<col>", coeff3.ordinal(), DisplayRules.Mode.NotDisplay);
      lineBuilder.add("<\\col>");
      lineBuilder.add("<\\row>");

      lineBuilder.add("<row>");
      lineBuilder.add("<col>", coeff4.ordinal(), DisplayRules.Mode.NotDisplay);
      lineBuilder.add("<\\col>");
      lineBuilder.add("<col>", coeff5.ordinal(), DisplayRules.Mode.NotDisplay);
      lineBuilder.add("<\\col>");
      lineBuilder.add("<col>", coeff6.ordinal(), DisplayRules.Mode.NotDisplay);
      lineBuilder.add("<\\col>");
      lineBuilder.add("<\\row>");

      lineBuilder.add("<row>");
      lineBuilder.add("<col>", coeff7.ordinal(), DisplayRules.Mode.NotDisplay);
      lineBuilder.add("<\\col>");
      lineBuilder.add("<col>", coeff8.ordinal(), DisplayRules.Mode.NotDisplay);
      lineBuilder.add("<\\col>");
      lineBuilder.add("<col>", coeff9.ordinal(), DisplayRules.Mode.NotDisplay);
      lineBuilder.add("<\\col>");
      lineBuilder.add("<\\row>");

      lineBuilder.add("<\\matrix>");
    }
    else {
      lineBuilder.add(getDeterminantLabel(equation));
      lineBuilder.add(" = ");
      lineBuilder.add("<lines>");

      // Expanded by the diagonal products over two display rows. The first row holds the three
      // added terms: 1*5*9 + 2*6*7 + 3*4*8.
      lineBuilder.add("<row>");

      // For example, a diagonal matrix with 2, 3 and 4 on the diagonal gives 2*3*4 = 24 here.
      // Every other product is zero.
      lineBuilder.add("<col>", coeff1.ordinal(), DisplayRules.Mode.NotDisplay);
      lineBuilder.add("*", coeff5.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
      lineBuilder.add("*", coeff9.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
      lineBuilder.add(" + ", coeff2.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
      lineBuilder.add("*", coeff6.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
      lineBuilder.add("*", coeff7.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
      lineBuilder.add(" + ", coeff3.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
      lineBuilder.add("*", coeff4.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
      lineBuilder.add("*", coeff8.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
      lineBuilder.add("<\\col>");

      lineBuilder.add("<\\row>");

      // The second row holds the three subtracted terms: 7*5*3, 8*6*1 and 9*4*2. Each term starts
      // with its own " - " because the row begins with no leading value.
      lineBuilder.add("<row>");

      lineBuilder.add("<col>");
      lineBuilder.add(" - ", coeff7.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
      lineBuilder.add("*", coeff5.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
      lineBuilder.add("*", coeff3.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
      lineBuilder.add(" - ", coeff8.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
      lineBuilder.add("*", coeff6.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
      lineBuilder.add("*", coeff1.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
      lineBuilder.add(" - ", coeff9.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
      lineBuilder.add("*", coeff4.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
      lineBuilder.add("*", coeff2.ordinal(), DisplayRules.Mode.IfNotSimpleOrRoot);
      lineBuilder.add("<\\col>");

      lineBuilder.add("<\\row>");

      lineBuilder.add("<\\lines>");
    }

    HashMap<Integer, Expression> t = null;

    // Values map row by row: a, b and c to the first row, d, e and f to the second, and g, h and i
    // to the third.
    if (a != null || b != null || c != null || d != null || e != null || f != null ||
      g != null || h != null || i != null) {
      t = new HashMap<>();
      if (a != null) {
        t.put(coeff1.ordinal(), a);
      }
      if (b != null) {
        t.put(coeff2.ordinal(), b);
      }
      if (c != null) {
        t.put(coeff3.ordinal(), c);
      }
      if (d != null) {
        t.put(coeff4.ordinal(), d);
      }
      if (e != null) {
        t.put(coeff5.ordinal(), e);
      }
      if (f != null) {
        t.put(coeff6.ordinal(), f);
      }
      if (g != null) {
        t.put(coeff7.ordinal(), g);
      }
      if (h != null) {
        t.put(coeff8.ordinal(), h);
      }
      if (i != null) {
        t.put(coeff9.ordinal(), i);
      }
    }

    return lineBuilder.build(t);
  }

  /**
   * Builds text for equation system method denominator condition.
   * <b>Dla W=0 && (W_X!=0 || W_Y!=0)</b>
   *
   * @param hasZ indicates whether equation uses third unknown
   *
   * @return view text for equation system method denominator condition
   */
  public String[] formatDenominatorCondition(boolean hasZ) {
    // Builds text for the case W = 0 with at least one of W_X, W_Y (and W_Z) not equal to zero.
    // The hasZ argument should agree with the hasZ this formatter was built with. Otherwise the Z
    // label looked up below is null.
    LineBuilder lineBuilder = new LineBuilder(this.parts);

    lineBuilder.add(TranslationHelper.translate("Dla "));
    lineBuilder.add(getDeterminantLabel(Part.Main.ordinal()));
    lineBuilder.add("=");
    // The trailing space separates each "0" from the keyword that follows it.
    lineBuilder.add("0 ");
    lineBuilder.add(Keywords.AND);
    lineBuilder.add("(");
    lineBuilder.add(getDeterminantLabel(Part.X.ordinal()));
    lineBuilder.add(symbolFor(ComparisonOperator.NotEqual));
    lineBuilder.add("0 ");
    lineBuilder.add(Keywords.OR);
    lineBuilder.add(" ");
    lineBuilder.add(getDeterminantLabel(Part.Y.ordinal()));
    lineBuilder.add(symbolFor(ComparisonOperator.NotEqual));
    lineBuilder.add("0 ");
    if (hasZ) {
      lineBuilder.add(Keywords.OR);
      lineBuilder.add(" ");
      lineBuilder.add(getDeterminantLabel(Part.Z.ordinal()));
      lineBuilder.add(symbolFor(ComparisonOperator.NotEqual));
      lineBuilder.add("0 ");
    }
    lineBuilder.add(")");

    return lineBuilder.build(null);
  }

  /**
   * Builds text for equation system method zero condition.
   * <b>Dla W=0 && W_X=0 && W_Y=0</b>
   *
   * @param hasZ indicates whether equation uses third unknown
   *
   * @return view text for equation system method zero condition
   */
  public String[] formatZeroCondition(boolean hasZ) {
    // Builds text for the case in which W and every other determinant are zero. As above, the hasZ
    // argument should agree with the hasZ this formatter was built with.
    LineBuilder lineBuilder = new LineBuilder(this.parts);

    lineBuilder.add(TranslationHelper.translate("Dla "));
    lineBuilder.add(getDeterminantLabel(Part.Main.ordinal()));
    lineBuilder.add("=");
    lineBuilder.add("0 ");
    lineBuilder.add(Keywords.AND);
    lineBuilder.add(" ");
    lineBuilder.add(getDeterminantLabel(Part.X.ordinal()));
    lineBuilder.add("=");
    lineBuilder.add("0 ");
    lineBuilder.add(Keywords.AND);
    lineBuilder.add(" ");
    lineBuilder.add(getDeterminantLabel(Part.Y.ordinal()));
    lineBuilder.add("=");
    lineBuilder.add("0 ");
    if (hasZ) {
      lineBuilder.add(Keywords.AND);
      lineBuilder.add(" ");
      lineBuilder.add(getDeterminantLabel(Part.Z.ordinal()));
      lineBuilder.add("=");
      lineBuilder.add("0 ");
    }

    return lineBuilder.build(null);
  }

  /**
   * Wraps two equations as equation system. Both equations become a lines array.
   *
   * @param line1 first equation
   * @param line2 second equation
   *
   * @return equation system
   */
  public String[] formatSystem(String[] line1, String[] line2) {
    return formatSystemOptional(line1, line2, false);
  }

  /**
   * Wraps two equations as equation system. Both equations become a lines array.
   *
   * @param line1 first equation
   * @param line2 second equation
   * @param showAddition indicates whether system is shown above a horizontal line
   *                        with a plus sign (adding equations)
   *
   * @return equation system
   */
  public String[] formatSystemOptional(String[] line1, String[] line2,
                                       boolean showAddition) {
    return buildSystemText(line1, line2, null, showAddition);
  }

  /**
   * Wraps three equations as equation system. All equations become a lines array.
   *
   * @param line1 first equation
   * @param line2 second equation
   * @param line3 third equation
   *
   * @return equation system
   */
  public String[] formatSystemWithThird(String[] line1, String[] line2,
                                        String[] line3) {
    return buildSystemText(line1, line2, line3, false);
  }

  /**
   * Builds equation system by given lines and optionally third line arrays.
   *
   * @param line1 first equation
   * @param line2 second equation
   * @param line3 third equation or null
   * @param showAddition indicates whether system is shown above a horizontal line
   *                        with a plus sign (adding equations)
   *
   * @return equation system
   */
  public String[] buildSystemText(String[] line1, String[] line2,
                                  String[] line3, boolean showAddition) {
    LineBuilder lineBuilder = new LineBuilder(this.parts);

    // The horizontal-line tags enclose the whole equations block, so the opening tags here and the
    // closing tag below must stay paired around it.
    if (showAddition) {
      lineBuilder.add("<hline>");
      lineBuilder.add("<hlinephrase>");
      lineBuilder.add("+");
      lineBuilder.add("<\\hlinephrase>");
    }

    lineBuilder.add("<equations>");
    lineBuilder.add("<row>");
    lineBuilder.add("<col>");
    // Each equation sits in its own single-column row of the equations block.
    lineBuilder.add(line1);
    lineBuilder.add("<\\col>");
    lineBuilder.add("<\\row>");
    lineBuilder.add("<row>");
    lineBuilder.add("<col>");
    lineBuilder.add(line2);
    lineBuilder.add("<\\col>");
    lineBuilder.add("<\\row>");
    // A null third line gives a two-row system.
    if (line3 != null) {
      lineBuilder.add("<row>");
      lineBuilder.add("<col>");
      lineBuilder.add(line3);
      lineBuilder.add("<\\col>");
      lineBuilder.add("<\\row>");
    }
    lineBuilder.add("<\\equations>");

    if (showAddition) {
      lineBuilder.add("<\\hline>");
    }

    return lineBuilder.build(null);
  }

  /**
   * Builds equality line <b>lhs = rhs</b>.
   *
   * @param lhs left side text
   * @param rhs right side value
   *
   * @return view text for equality
   */
  public String[] formatEquality(String[] lhs, Expression rhs) {
    return buildSummary(lhs, rhs.toText());
  }
}
