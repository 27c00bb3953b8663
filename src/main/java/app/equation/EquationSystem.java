/*
 * Holds a linear system of two or three equations whose coefficients and constants are symbolic
 * Expressions. It checks each entry as it is set and produces worked, step-by-step hint lists for
 * several solving methods. Entries arrive through setFieldChecked or the typed setters, which
 * report each change to the inherited setValue. onChanged then computes the determinants and
 * results before it runs any solver, because every solver reads resultX, resultY, resultZ and the
 * determinant fields to choose its closing lines. Each solver fills the note group keyed by its
 * SolutionMethod code between beginEdit and endEdit, and the three-variable path borrows the hints
 * of a two-variable EquationSystem built from the reduced coefficients.
 */
package app.equation;

import app.algebra.Constant;
import app.algebra.DoubleUtil;
import app.algebra.Expression;
import app.algebra.Expressions;
import app.algebra.Expressions.OpType;
import app.algebra.Hint;
import app.algebra.NumericValue;
import app.algebra.Symbol;
import app.formula.BaseStore;
import app.formula.ComparisonOperator;
import app.formula.Note;
import app.formula.Section;
import app.text.TranslationHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 *
 * Class representing system of first-degree equations with two or three variables
 */

public class EquationSystem extends BaseStore {
	/**
	 * Each code keys one note group: the solvers pass it to beginEdit, getNotes and endEdit, and
	 * getMethodIds and getMethodName translate between codes and titles. The five codes are
	 * distinct, so comparing an int code with == matches at most one constant.
	 */
	public enum SolutionMethod {
		ByOpposite(1000),
		BySubstitution(2000),
		ByDeterminants(3000),
		Graphical(4000),
		Mixed(5000);
		
		private int code;
		SolutionMethod(int code) {
			this.code = code;
		}
		
		public int getCode() { return code;}
	}

	/**
	 * Determinants for Cramer's rule: the x, y and z numerators and the main determinant.
	 * computeDeterminants2 or computeDeterminants3 fills them, and the solvers and getSolution
	 * read them. They stay null until one of those methods has run on a complete system.
	 * determinantZ is set only by the three-variable version.
	 */
	private Expression determinantX;
	private Expression determinantY;
	private Expression determinantZ;
	private Expression determinant;
	/**
	 * Coefficient of x, y or z in equation 1, 2 or 3; the digit names the equation. Null means the
	 * entry is still empty, and isComplete requires every entry that the current size uses.
	 */
	private Expression coefficientX1;
	private Expression coefficientX2; 
	private Expression coefficientX3;
	private Expression coefficientY1;
	private Expression coefficientY2;
	private Expression coefficientY3;
	private Expression coefficientZ1;
	private Expression coefficientZ2;
	private Expression coefficientZ3;
	/**
	 * Right-hand sides of equations 1, 2 and 3.
	 */
	private Expression constant1;
	private Expression constant2;
	private Expression constant3;
	/**
	 * Solutions derived as numerator determinant over main determinant. They are null while the
	 * main determinant is zero, so hasResults also serves as the test for a unique solution.
	 */
	private Expression resultX;
	private Expression resultY;
	private Expression resultZ;

	/**
	 * Fixed at construction. It selects which fields isComplete requires, which checks
	 * validateField applies and which solvers onChanged runs.
	 */
	private boolean threeVariables;
	private SystemFormatter formatter;
	
	/**
	 * Starts from the default coefficient map that SystemFormatter builds for the chosen size,
	 * with no labels.
	 */
	public EquationSystem(boolean threeVariables) {
		this(threeVariables, SystemFormatter.buildCoefficientMap(threeVariables));
	}

	public EquationSystem(boolean threeVariables, LinkedHashMap<Integer, String[]> values){
		this(threeVariables, values, null);
	}	
	
	/**
	 * values and labels are inherited fields; the formatter is built from the same values and
	 * keys, so its text and the base class describe the same entries.
	 */
	public EquationSystem(boolean threeVariables, LinkedHashMap<Integer, String[]> values, LinkedHashMap<Integer, String> keys) {
		this.threeVariables = threeVariables;
		this.values = values;
		this.labels = keys;
		formatter = new SystemFormatter(values, keys, threeVariables);
	}
	
	public static String getSystemTitle() {
		return TranslationHelper.translate("Układ równań");
	}
	
	@Override
	public String getHeader() {
		// The header is the translated system title and is the same for every instance.
		return EquationSystem.getSystemTitle();
	}

	/**
	 * Replaces the display names of the three unknowns. solveMixed calls it on its sub-system so
	 * that the sub-system's x and y slots show the names of the two unknowns left after
	 * elimination, with null for z.
	 */
	public void setTexts(String[] xName, String[] yName, String[] zName) {
		formatter.setXName(xName);
		formatter.setYName(yName);
		formatter.setZName(zName);
	}
	
	public boolean isThreeVariables() {
		return threeVariables;
	}
	
	public Expression getCoefficientX1() {
		return coefficientX1;
	}

	/**
	 * Each setter stores the new expression and then passes the FieldId ordinal, the new value and
	 * the previous value to the inherited setValue. setField, by contrast, only assigns and
	 * reports nothing.
	 */
	public void setCoefficientX1(Expression coefficientX1) {
		Expression oldCoef = this.coefficientX1;
		this.coefficientX1 = coefficientX1;
		setValue(FieldId.CoefficientX1.ordinal(), this.coefficientX1, oldCoef);
	}

	public Expression getCoefficientX2() {
		return coefficientX2;
	}

	public void setCoefficientX2(Expression coefficientX2) {
		Expression oldCoef = this.coefficientX2;
		this.coefficientX2 = coefficientX2;
		setValue(FieldId.CoefficientX2.ordinal(), this.coefficientX2, oldCoef);
	}

	public Expression getCoefficientX3() {
		return coefficientX3;
	}

	public void setCoefficientX3(Expression coefficientX3) {
		Expression oldCoef = this.coefficientX3;
		this.coefficientX3 = coefficientX3;
		setValue(FieldId.CoefficientX3.ordinal(), this.coefficientX3, oldCoef);
	}


	public Expression getCoefficientY1() {
		return coefficientY1;
	}

	public void setCoefficientY1(Expression coefficientY1) {
		Expression oldCoef = this.coefficientY1;
		this.coefficientY1 = coefficientY1;
		setValue(FieldId.CoefficientY1.ordinal(), this.coefficientY1, oldCoef);
	}

	public Expression getCoefficientY2() {
		return coefficientY2;
	}

	public void setCoefficientY2(Expression coefficientY2) {
		Expression oldCoef = this.coefficientY2;
		this.coefficientY2 = coefficientY2;
		setValue(FieldId.CoefficientY2.ordinal(), this.coefficientY2, oldCoef);
	}

	public Expression getCoefficientY3() {
		return coefficientY3;
	}

	public void setCoefficientY3(Expression coefficientY3) {
		Expression oldCoef = this.coefficientY3;
		this.coefficientY3 = coefficientY3;
		setValue(FieldId.CoefficientY3.ordinal(), this.coefficientY3, oldCoef);
	}


	public Expression getCoefficientZ1() {
		return coefficientZ1;
	}

	public void setCoefficientZ1(Expression coefficientZ1) {
		Expression oldCoef = this.coefficientZ1;
		this.coefficientZ1 = coefficientZ1;
		setValue(FieldId.CoefficientZ1.ordinal(), this.coefficientZ1, oldCoef);
	}

	public Expression getCoefficientZ2() {
		return coefficientZ2;
	}
	
	public void setCoefficientZ2(Expression coefficientZ2) {
		Expression oldCoef = this.coefficientZ2;
		this.coefficientZ2 = coefficientZ2;
		setValue(FieldId.CoefficientZ2.ordinal(), this.coefficientZ2, oldCoef);
	}

	public Expression getCoefficientZ3() {
		return coefficientZ3;
	}

	public void setCoefficientZ3(Expression coefficientZ3) {
		Expression oldCoef = this.coefficientZ3;
		this.coefficientZ3 = coefficientZ3;
		setValue(FieldId.CoefficientZ3.ordinal(), this.coefficientZ3, oldCoef);
	}

	public Expression getConstant1() {
		return constant1;
	}
	
	public void setConstant1(Expression constant1) {
		Expression oldConst = this.constant1;
		this.constant1 = constant1;
		setValue(FieldId.Constant1.ordinal(), this.constant1, oldConst);
	}

	public Expression getConstant2() {
		return constant2;
	}
	
	public void setConstant2(Expression constant2) {
		Expression oldConst = this.constant2;
		this.constant2 = constant2;
		setValue(FieldId.Constant2.ordinal(), this.constant2, oldConst);
	}

	public Expression getConstant3() {
		return constant3;
	}
	
	public void setConstant3(Expression constant3) {
		Expression oldConst = this.constant3;
		this.constant3 = constant3;
		setValue(FieldId.Constant3.ordinal(), this.constant3, oldConst);
	}
	
	public Expression getResultX() {
		return resultX;
	}
	
	/**
	 * The result setters report changes like the coefficient setters do. computeDeterminants2 and
	 * computeDeterminants3 assign the result fields directly and so bypass setValue.
	 */
	public void setResultX(Expression resultX) {
		Expression oldResult = this.resultX;
		this.resultX = resultX;
		setValue(FieldId.ResultX.ordinal(), this.resultX, oldResult);
	}

	public Expression getResultY() {
		return resultY;
	}
	
	public void setResultY(Expression resultY) {
		Expression oldResult = this.resultY;
		this.resultY = resultY;
		setValue(FieldId.ResultY.ordinal(), this.resultY, oldResult);
	}

	public Expression getResultZ() {
		return resultZ;
	}
	
	public void setResultZ(Expression resultZ) {
		Expression oldResult = this.resultZ;
		this.resultZ = resultZ;
		setValue(FieldId.ResultZ.ordinal(), this.resultZ, oldResult);
	}
	
	/**
	 * Reads equation 1 as the line y = -a/b·x + d/b; for 2x + 4y = 8 the slope is -2/4 = -0.5.
	 * Returns NaN when either coefficient is missing or the y coefficient is zero, which is a
	 * vertical line.
	 */
	public double getSlope1() {
		return coefficientX1 != null && coefficientY1 != null && !DoubleUtil.equal(coefficientY1.evaluate(), 0.0) 
				? -coefficientX1.evaluate()/coefficientY1.evaluate()
				: Double.NaN;
	}
	
	/**
	 * Returns d/b, where the line crosses the y axis; for 2x + 4y = 8 that is 8/4 = 2. When b is
	 * zero the line is vertical, and d/a, its x position, is returned instead, so 3x + 0y = 6
	 * gives 2. Returns NaN when the constant or the y coefficient is missing, or when both
	 * coefficients are zero.
	 */
	public double getIntercept1() {
		if (constant1 != null && coefficientY1 != null) {
			if (!DoubleUtil.equal(coefficientY1.evaluate(), 0.0)) {
				return constant1.evaluate()/coefficientY1.evaluate();
			}
			if (coefficientX1 != null && !DoubleUtil.equal(coefficientX1.evaluate(), 0.0)) {
				return constant1.evaluate()/coefficientX1.evaluate();
			}
		}
		return Double.NaN;
	}

	/**
	 * Same rule as getSlope1, applied to equation 2.
	 */
	public double getSlope2() {
		return coefficientX2 != null && coefficientY2 != null && !DoubleUtil.equal(coefficientY2.evaluate(), 0.0) 
				? -coefficientX2.evaluate()/coefficientY2.evaluate()
				: Double.NaN;
	}
	
	/**
	 * Same rule as getIntercept1, applied to equation 2.
	 */
	public double getIntercept2() {
		if (constant2 != null && coefficientY2 != null) {
			if (!DoubleUtil.equal(coefficientY2.evaluate(), 0.0)) {
				return constant2.evaluate()/coefficientY2.evaluate();
			}
			if (coefficientX2 != null && !DoubleUtil.equal(coefficientX2.evaluate(), 0.0)) {
				return constant2.evaluate()/coefficientX2.evaluate();
			}
		}
		return Double.NaN;
	}


	/**
	 * Builds the display text of equation index, which must be 1, 2 or 3; any other value leaves
	 * the FieldIds null, and the ordinal() calls below then fail. An empty entry is replaced by a
	 * placeholder Symbol named a, b, c or d, with aliases taken from the value map, so an
	 * incomplete equation still renders in general form. The z term is added only in
	 * three-variable mode.
	 */
	public String[] getEquationText(int index) {
		FieldId coefX = null;
		FieldId coefY = null;
		FieldId coefZ = null;
		FieldId cons = null;
		if (index == 1) {
			coefX = FieldId.CoefficientX1;
			coefY = FieldId.CoefficientY1;
			coefZ = FieldId.CoefficientZ1;
			cons = FieldId.Constant1;
		} else if (index == 2) {
			coefX = FieldId.CoefficientX2;
			coefY = FieldId.CoefficientY2;
			coefZ = FieldId.CoefficientZ2;
			cons = FieldId.Constant2;
		} else if (index == 3) {
			coefX = FieldId.CoefficientX3;
			coefY = FieldId.CoefficientY3;
			coefZ = FieldId.CoefficientZ3;
			cons = FieldId.Constant3;
		}			
			
		Expression a = getRow(coefX.ordinal());
		if (a == null) {
			a = new Symbol("a");
			((Symbol) a).setAliases(values.get(coefX.ordinal()));
		}
		// Each Variable gets the field, the coefficient (real or placeholder) and the unknown's
		// display name. Its getExpression output is what combine joins into the left side.
		Variable c1 = new Variable(coefX, a, formatter.getXName());
			
		Expression b = getRow(coefY.ordinal());
		if (b == null) {
			b = new Symbol("b");
			((Symbol) b).setAliases(values.get(coefY.ordinal()));
		}
		Variable c2 = new Variable(coefY, b, formatter.getYName());
			
		Expression d = getRow(cons.ordinal());
		if (d == null) {
			d = new Symbol("d");
			((Symbol) d).setAliases(values.get(cons.ordinal()));
		}

		if (threeVariables) {
			Expression c = getRow(coefZ.ordinal());
			if (c == null) {
				c =  new Symbol("c");
				((Symbol) c).setAliases(values.get(coefZ.ordinal()));
			}
			Variable c3 = new Variable(coefZ, c, formatter.getZName());
			return formatter.buildSummary(Expressions.combine(c1.getExpression(), c2.getExpression(), c3.getExpression()).toText(), d.toText());
		}
		return formatter.buildSummary(Expressions.combine(c1.getExpression(), c2.getExpression()).toText(), d.toText());
	}

	/**
	 * True when every entry the equation needs is set: x, y and the constant, plus z in
	 * three-variable mode. The index has the same 1-to-3 precondition as in getEquationText.
	 */
	public boolean isEquationComplete(int index) {
		FieldId coefX = null;
		FieldId coefY = null;
		FieldId coefZ = null;
		FieldId cons = null;
		if (index == 1) {
			coefX = FieldId.CoefficientX1;
			coefY = FieldId.CoefficientY1;
			coefZ = FieldId.CoefficientZ1;
			cons = FieldId.Constant1;
		} else if (index == 2) {
			coefX = FieldId.CoefficientX2;
			coefY = FieldId.CoefficientY2;
			coefZ = FieldId.CoefficientZ2;
			cons = FieldId.Constant2;
		} else if (index == 3) {
			coefX = FieldId.CoefficientX3;
			coefY = FieldId.CoefficientY3;
			coefZ = FieldId.CoefficientZ3;
			cons = FieldId.Constant3;
		}
			
		
		// Goes through getRow, so the check uses the same key-to-field mapping as getEquationText.
		if (getRow(coefX.ordinal()) != null && getRow(coefY.ordinal()) != null && getRow(cons.ordinal()) != null) {
			return threeVariables ? getRow(coefZ.ordinal()) != null : true;
		}
		return false;
	}
	
	/**
	 * Lists the field keys of one equation in display order: x, y, z when used, then the constant.
	 * Index 3 includes its z key even in two-variable mode, and any index other than 1 to 3 yields
	 * an empty list.
	 */
	public ArrayList<Integer> getEquationFieldIds(int index) {
		ArrayList<Integer> result = new ArrayList<Integer>();
		if (index == 1) {
			result.add(FieldId.CoefficientX1.ordinal());
			result.add(FieldId.CoefficientY1.ordinal());
			if (threeVariables)
				result.add(FieldId.CoefficientZ1.ordinal());
			result.add(FieldId.Constant1.ordinal());
		} else if (index == 2) {
			result.add(FieldId.CoefficientX2.ordinal());
			result.add(FieldId.CoefficientY2.ordinal());
			if (threeVariables)
				result.add(FieldId.CoefficientZ2.ordinal());
			result.add(FieldId.Constant2.ordinal());
		} else if (index == 3) {
			result.add(FieldId.CoefficientX3.ordinal());
			result.add(FieldId.CoefficientY3.ordinal());
			result.add(FieldId.CoefficientZ3.ordinal());
			result.add(FieldId.Constant3.ordinal());
		}
		return result;
	}
		
	/**
	 * Maps a SolutionMethod code to its translated title; any other code gives null.
	 */
	public String getMethodName(int code) {
		String methodName = null;
		if ( code ==  SolutionMethod.BySubstitution.getCode())
			methodName =  TranslationHelper.translate("Metoda podstawienia");
		else if ( code ==  SolutionMethod.ByOpposite.getCode() )
			methodName =  TranslationHelper.translate("Metoda przeciwnych współczynników");
		else if ( code ==  SolutionMethod.ByDeterminants.getCode())
			methodName =  TranslationHelper.translate("Metoda wyznaczników");
		else if ( code ==  SolutionMethod.Graphical.getCode() )
			methodName =  TranslationHelper.translate("Metoda graficzna");
		else if ( code ==  SolutionMethod.Mixed.getCode() )
			methodName =  TranslationHelper.translate("Rozwiązanie");
		return methodName;
	}
	
	/**
	 * Returns the method codes in a fixed order. Three unknowns get mixed elimination and
	 * determinants; two unknowns get substitution, opposite coefficients, graphical and
	 * determinants. onChanged builds its sections in a different order.
	 */
	public ArrayList<Integer> getMethodIds() {
		ArrayList<Integer> result = new ArrayList<Integer>();
		if (threeVariables) {
			result.add(SolutionMethod.Mixed.getCode());
			result.add(SolutionMethod.ByDeterminants.getCode());
		} else {
			result.add(SolutionMethod.BySubstitution.getCode());
			result.add(SolutionMethod.ByOpposite.getCode());
			result.add(SolutionMethod.Graphical.getCode());
			result.add(SolutionMethod.ByDeterminants.getCode());
		}
		return result;
		
	}
	
	/**
	 * Drops every entry and the cached determinants before the base class clears its own state, so
	 * no solver or getSolution call can read values from the previous system.
	 */
	@Override
	public void clearAll()  {
    	coefficientX1 = null;
        coefficientX2 = null; 
        coefficientX3 = null;
        coefficientY1 = null;
        coefficientY2 = null;
        coefficientY3 = null;
        coefficientZ1 = null;
        coefficientZ2 = null;
        coefficientZ3 = null;
        constant1 = null;
        constant2 = null;
        constant3 = null;
        resultX = null;
        resultY = null;
        resultZ = null;
    	determinantX = null;
    	determinantY = null;
    	determinantZ = null;
    	determinant = null;
    	
    	super.clearAll();
	}
	
	/**
	 * Assigns the field whose FieldId ordinal equals key, with no validation and no call to
	 * setValue, so nothing is recorded as changed. solveMixed loads its sub-system this way, and
	 * clearChanges uses it to blank entries. A key outside the FieldId ordinals throws from the
	 * array access, and a FieldId not listed in the switch is ignored.
	 */
	@Override
	public void setField(int key, Expression value) {
		FieldId field = FieldId.values()[key];
	
		switch (field) {
			case CoefficientX1:
	    		coefficientX1 = value;
	    		break;		
			case CoefficientX2:
	    		coefficientX2 = value;
	    		break;		
			case CoefficientX3:
	    		coefficientX3 = value;
	    		break;		
			case CoefficientY1:
	    		coefficientY1 = value;
	    		break;		
			case CoefficientY2:
	    		coefficientY2 = value;
	    		break;		
			case CoefficientY3:
	    		coefficientY3 = value;
	    		break;		
			case CoefficientZ1:
	    		coefficientZ1 = value;
	    		break;		
			case CoefficientZ2:
	    		coefficientZ2 = value;
	    		break;		
			case CoefficientZ3:
	    		coefficientZ3 = value;
	    		break;		
			case Constant1:
	    		constant1 = value;
	    		break;		
			case Constant2:
	    		constant2 = value;
	    		break;		
			case Constant3:
	    		constant3 = value;
	    		break;
			case ResultX:
	    		resultX = value;
	    		break;		
			case ResultY:
	    		resultY = value;
	    		break;		
			case ResultZ:
	    		resultZ = value;
	    		break;		
			default:
				break;
	    }
	}
	
	/**
	 * Checked path for input. refreshKey runs first whatever the outcome, then validateField. If a
	 * note makes the section report an error, the value is not stored and that Section is
	 * returned. Otherwise the matching setter stores the value and reports the change, and null is
	 * returned. Keys not handled by the switch also return null without storing anything.
	 */
	@Override
	public Section setFieldChecked(int key, Expression value) {
		FieldId field = FieldId.values()[key];
		this.refreshKey(key);
		Section section = validateField(key, value);
		if (!section.hasError()) {
			switch (field) {
				case CoefficientX1:
		    		this.setCoefficientX1(value);
		    		section = null;
		    		break;		
				case CoefficientX2:
		    		this.setCoefficientX2(value);
		    		section = null;
		    		break;		
				case CoefficientX3:
		    		this.setCoefficientX3(value);
		    		section = null;
		    		break;		
				case CoefficientY1:
		    		this.setCoefficientY1(value);
		    		section = null;
		    		break;		
				case CoefficientY2:
		    		this.setCoefficientY2(value);
		    		section = null;
		    		break;		
				case CoefficientY3:
		    		this.setCoefficientY3(value);
		    		section = null;
		    		break;		
				case CoefficientZ1:
		    		this.setCoefficientZ1(value);
		    		section = null;
		    		break;		
				case CoefficientZ2:
		    		this.setCoefficientZ2(value);
		    		section = null;
		    		break;		
				case CoefficientZ3:
		    		this.setCoefficientZ3(value);
		    		section = null;
		    		break;		
				case Constant1:
		    		this.setConstant1(value);
		    		section = null;
		    		break;		
				case Constant2:
		    		this.setConstant2(value);
		    		section = null;
		    		break;		
				case Constant3:
		    		this.setConstant3(value);
		    		section = null;
		    		break;
				case ResultX:
		    		this.setResultX(value);
		    		section = null;
		    		break;		
				case ResultY:
		    		this.setResultY(value);
		    		section = null;
		    		break;		
				case ResultZ:
		    		this.setResultZ(value);
		    		section = null;
		    		break;		
				default:
					section = null;
					break;
			}
		}
		return section;
	}

	/**
	 * Builds a Section for the key and adds Error notes to it. A null value passes. A value that
	 * evaluates to NaN or infinity is rejected. For a coefficient, zero is rejected only when the
	 * other coefficients of the same equation are already set and evaluate to zero, so every
	 * equation keeps at least one unknown. In two-variable mode, 0 for x1 fails when y1 is 0 but
	 * passes while y1 is still empty. Constants and results get only the finiteness check, and the
	 * x3, y3 and z fields are checked only with three unknowns.
	 */
	private Section validateField(int key, Expression value) {
		FieldId field =  FieldId.values()[key];
		// The section is built from the key and its value-map entry, so the notes attach to that
		// entry.
		Section section = new Section(key, this.values.get(key));
		if (value != null) {
			// The candidate is evaluated once here; every comparison below uses this number.
			NumericValue evValue = new NumericValue(value.evaluate()); 
			if (!Double.isNaN(evValue.getValue()) && !Double.isInfinite(evValue.getValue())) {
				switch (field) {
					case CoefficientX1:
							if (threeVariables) {
								if (coefficientY1 != null && coefficientZ1 != null 
										&& DoubleUtil.equal(evValue.getValue(), 0.0) 
										&& DoubleUtil.equal(coefficientY1.evaluate(), 0.0)
										&& DoubleUtil.equal(coefficientZ1.evaluate(), 0.0)) { 
										section.addNote(new Note(Note.Severity.Error, String.format(TranslationHelper.translate("Wartość musi być różna od %s"), 0)));
								}
							} else {
								if (coefficientY1 != null 
										&& DoubleUtil.equal(evValue.getValue(), 0.0) 
										&& DoubleUtil.equal(coefficientY1.evaluate(), 0.0)) { 
									section.addNote(new Note(Note.Severity.Error, String.format(TranslationHelper.translate("Wartość musi być różna od %s"), 0))); 
								}
							} 
							break;
					case CoefficientX2:
						if (threeVariables) {
							if (coefficientY2 != null && coefficientZ2 != null 
									&& DoubleUtil.equal(evValue.getValue(), 0.0) 
									&& DoubleUtil.equal(coefficientY2.evaluate(), 0.0)
									&& DoubleUtil.equal(coefficientZ2.evaluate(), 0.0)) { 
									section.addNote(new Note(Note.Severity.Error, String.format(TranslationHelper.translate("Wartość musi być różna od %s"), 0)));
							}
						} else {
							if (coefficientY2 != null 
									&& DoubleUtil.equal(evValue.getValue(), 0.0) 
									&& DoubleUtil.equal(coefficientY2.evaluate(), 0.0)) { 
								section.addNote(new Note(Note.Severity.Error, String.format(TranslationHelper.translate("Wartość musi być różna od %s"), 0))); 
							}
						}
						break;
					case CoefficientX3:
						if (threeVariables) {
							if (coefficientY3 != null && coefficientZ3 != null 
									&& DoubleUtil.equal(evValue.getValue(), 0.0) 
									&& DoubleUtil.equal(coefficientY3.evaluate(), 0.0)
									&& DoubleUtil.equal(coefficientZ3.evaluate(), 0.0)) { 
								section.addNote(new Note(Note.Severity.Error, String.format(TranslationHelper.translate("Wartość musi być różna od %s"), 0)));
							}
						}
						break;
					case CoefficientY1:
						if (threeVariables) {
							if ( coefficientX1 != null && coefficientZ1 != null 
									&& DoubleUtil.equal(evValue.getValue(), 0.0) 
									&& DoubleUtil.equal(coefficientX1.evaluate(), 0.0)
									&& DoubleUtil.equal(coefficientZ1.evaluate(), 0.0)) { 
								section.addNote(new Note(Note.Severity.Error, String.format(TranslationHelper.translate("Wartość musi być różna od %s"), 0))); 								
							}
						} else {
							if ( coefficientX1 != null &&   
									DoubleUtil.equal(evValue.getValue(), 0.0) 
									&& DoubleUtil.equal(coefficientX1.evaluate(), 0.0)) { 
								section.addNote(new Note(Note.Severity.Error, String.format(TranslationHelper.translate("Wartość musi być różna od %s"), 0))); 								
							}
						} 
						break;
					case CoefficientY2:
							if (threeVariables) {
								if (coefficientX2 != null && coefficientZ2 != null 
										&& DoubleUtil.equal(evValue.getValue(), 0.0) 
										&& DoubleUtil.equal(coefficientX2.evaluate(), 0.0)
										&& DoubleUtil.equal(coefficientZ2.evaluate(), 0.0)) { 
										section.addNote(new Note(Note.Severity.Error, String.format(TranslationHelper.translate("Wartość musi być różna od %s"), 0)));
								}
							} else {
								if (coefficientX2 != null 
										&& DoubleUtil.equal(evValue.getValue(), 0.0) 
										&& DoubleUtil.equal(coefficientX2.evaluate(), 0.0)) { 
									section.addNote(new Note(Note.Severity.Error, String.format(TranslationHelper.translate("Wartość musi być różna od %s"), 0))); 								
								}
							}
							break;
					case CoefficientY3:
						if (threeVariables) {
							if (coefficientX3 != null && coefficientZ3 != null 
									&& DoubleUtil.equal(evValue.getValue(), 0.0) 
									&& DoubleUtil.equal(coefficientX3.evaluate(), 0.0)
									&& DoubleUtil.equal(coefficientZ3.evaluate(), 0.0)) { 
								section.addNote(new Note(Note.Severity.Error, String.format(TranslationHelper.translate("Wartość musi być różna od %s"), 0))); 								
							}
						}							
						break;
					case CoefficientZ1:
						if (threeVariables) {
							if (coefficientY1 != null && coefficientX1 != null 
									&& DoubleUtil.equal(evValue.getValue(), 0.0) 
									&& DoubleUtil.equal(coefficientY1.evaluate(), 0.0)
									&& DoubleUtil.equal(coefficientX1.evaluate(), 0.0)) { 
								section.addNote(new Note(Note.Severity.Error, String.format(TranslationHelper.translate("Wartość musi być różna od %s"), 0))); 
							}
						}							
						break;
					case CoefficientZ2:
						if (threeVariables) {
							if (coefficientY2 != null && coefficientX2 != null 
									&& DoubleUtil.equal(evValue.getValue(), 0.0) 
									&& DoubleUtil.equal(coefficientY2.evaluate(), 0.0)
									&& DoubleUtil.equal(coefficientX2.evaluate(), 0.0)) { 
								section.addNote(new Note(Note.Severity.Error, String.format(TranslationHelper.translate("Wartość musi być różna od %s"), 0))); 
							}
						}							
						break;
					case CoefficientZ3:
						if (threeVariables) {
							if (coefficientY3 != null && coefficientX3 != null 
									&& DoubleUtil.equal(evValue.getValue(), 0.0) 
									&& DoubleUtil.equal(coefficientY3.evaluate(), 0.0)
									&& DoubleUtil.equal(coefficientX3.evaluate(), 0.0)) { 
								section.addNote(new Note(Note.Severity.Error, String.format(TranslationHelper.translate("Wartość musi być różna od %s"), 0))); 
							}
						}							
						break;
					default:
						break;
				}
			} else {
				section.addNote(new Note(Note.Severity.Error, TranslationHelper.translate("Niepoprawna wartość")));
			}
		}
		return section;
	}

	/**
	 * For each key in changedKeys, the field is blanked through setField. If the slot holds
	 * values, those are cleared as well. The base call comes after the loop, which reads
	 * changedKeys.
	 */
	@Override
	public void clearChanges() {
		for (int index: changedKeys) {
			setField(index, null);
			if (this.getSlotValues(index) != null) {
				this.setValues(index, null);
			}
			
		}
		super.clearChanges();
	}

	/**
	 * Maps a field key back to the stored expression through the getters. Keys of fields not
	 * listed in the switch give null. getEquationText and isEquationComplete test these values for
	 * null.
	 */
	@Override
	public Expression getRow(int key) {
		FieldId field = FieldId.values()[key];
	
		Expression result = null;	
		switch (field) {
			case CoefficientX1:
				result = this.getCoefficientX1();
	    		break;		
			case CoefficientX2:
				result = this.getCoefficientX2();
	    		break;		
			case CoefficientX3:
				result = this.getCoefficientX3();
	    		break;		
			case CoefficientY1:
				result = this.getCoefficientY1();
	    		break;		
			case CoefficientY2:
				result = this.getCoefficientY2();
	    		break;		
			case CoefficientY3:
				result = this.getCoefficientY3();
	    		break;		
			case CoefficientZ1:
				result = this.getCoefficientZ1();
	    		break;		
			case CoefficientZ2:
				result = this.getCoefficientZ2();
	    		break;		
			case CoefficientZ3:
				result = this.getCoefficientZ3();
	    		break;		
			case Constant1:
				result = this.getConstant1();
	    		break;		
			case Constant2:
				result = this.getConstant2();
	    		break;		
			case Constant3:
				result = this.getConstant3();
	    		break;		
			case ResultX:
				result = this.getResultX();
	    		break;		
			case ResultY:
				result = this.getResultY();
	    		break;		
			case ResultZ:
				result = this.getResultZ();
	    		break;		
			default:
				result = null;
				break;
	    }
		return result;
	}

	/**
	 * Rebuilds every worked solution after a change. Determinants are computed before any solver
	 * runs, because each solver reads the result and determinant fields. With three unknowns,
	 * solveMixed and then solveByDeterminants3 run. With two, substitution, opposite coefficients,
	 * determinants and graphical run in that order. Each note group becomes one titled Section.
	 */
	@Override
	protected void onChanged() {
		this.rebuildNotes();
		// A fresh list is created every time, so sections from an earlier complete state disappear
		// once an entry is removed and the system becomes incomplete.
		sections = new ArrayList<app.algebra.Section>();
		if (this.isComplete()) {
			if (this.threeVariables) {
				app.algebra.Section section = new app.algebra.Section();
				this.computeDeterminants3();
				this.solveMixed();
				
				section.setTitle(TranslationHelper.translate("Rozwiązanie"));
				section.setHints(this.getNotes(SolutionMethod.Mixed.getCode()));
				sections.add(section);
			
				this.solveByDeterminants3();
				section = new app.algebra.Section();					
				section.setTitle(TranslationHelper.translate("Metoda wyznaczników"));
				section.setHints(this.getNotes(SolutionMethod.ByDeterminants.getCode()));
				sections.add(section);
			} else {
				app.algebra.Section section = new app.algebra.Section();
				this.computeDeterminants2();
				this.solveBySubstitution();
				section.setTitle(TranslationHelper.translate("Metoda podstawienia"));
				section.setHints(this.getNotes(SolutionMethod.BySubstitution.getCode()));
				sections.add(section);
			
				this.solveByOpposite();
				section = new app.algebra.Section();					
				section.setTitle(TranslationHelper.translate("Metoda przeciwnych współczynników"));
				section.setHints(this.getNotes(SolutionMethod.ByOpposite.getCode()));
				sections.add(section);
				
				this.solveByDeterminants();
				section = new app.algebra.Section();
				section.setTitle(TranslationHelper.translate("Metoda wyznaczników"));
				section.setHints(this.getNotes(SolutionMethod.ByDeterminants.getCode()));
				sections.add(section);
				
				this.solveByGraphical();
				section = new app.algebra.Section();
				section.setTitle(TranslationHelper.translate("Metoda graficzna"));
				section.setHints(this.getNotes(SolutionMethod.Graphical.getCode()));
				sections.add(section);
			}
		}
	}

	/**
	 * Checks only that each entry this size uses is non-null. Values are not inspected, so zero
	 * coefficients still count as present.
	 */
	public boolean isComplete() {
		boolean result = true;
		if (this.threeVariables) {
			result = coefficientX1 != null 
					&& coefficientX2 != null 
					&& coefficientX3 != null 
					&& coefficientY1 != null 
					&& coefficientY2 != null 
					&& coefficientY3 != null
					&& constant1 != null 
					&& constant2 != null 
					&& constant3 != null 
					&& coefficientZ1 != null 
					&& coefficientZ2 != null 
					&& coefficientZ3 != null; 
		} else {
			result = coefficientX1 != null 
				&& coefficientX2 != null 
				&& coefficientY1 != null 
				&& coefficientY2 != null 
				&& constant1 != null 
				&& constant2 != null; 
		}
		return result;
	}

	/**
	 * Results are non-null only after a determinants method found a non-zero main determinant, so
	 * this is the unique-solution test.
	 */
	public boolean hasResults() {
		boolean result = true;
		if (this.threeVariables) {
			result = this.resultY != null && this.resultX != null && this.resultZ != null;
		} else {
			result = this.resultY != null && this.resultX != null;
		}
		return result;
	}
	
	/**
	 * With results, each unknown is shown equal to its value. Otherwise the numerator determinants
	 * choose the verdict: the infinitely-many text when Dx, Dy and, with three unknowns, Dz are
	 * all zero, and the no-solution text otherwise. That branch reads determinantX, so a
	 * determinants method must first have run on a complete system.
	 */
	public Hint getSolution() {
		if (this.hasResults()) {
			return this.threeVariables 
				? new Hint(formatter.formatSystemWithThird(
						formatter.buildSummary(formatter.getXName(), resultX.toText()),
						formatter.buildSummary(formatter.getYName(), resultY.toText()),
						formatter.buildSummary(formatter.getZName(), resultZ.toText())))
				: new Hint(formatter.formatSystem(
						formatter.buildSummary(formatter.getXName(), resultX.toText()),
						formatter.buildSummary(formatter.getYName(), resultY.toText()))
					);
		}
		return DoubleUtil.equal(determinantX.evaluate(), 0.0) 
					&& DoubleUtil.equal(determinantY.evaluate(), 0.0)
					&& (!this.threeVariables || DoubleUtil.equal(determinantZ.evaluate(), 0.0))
				? new Hint(new String[] { TranslationHelper.translate("Nieskończenie wiele rozwiązań")})
				: new Hint(new String[] { TranslationHelper.translate("Brak rozwiązań")});
	}

    /**
     * Cramer's rule for two unknowns: D = x1·y2 − x2·y1, Dx = d1·y2 − d2·y1, Dy = x1·d2 − x2·d1.
     * Worked: for 2x + y = 5 and x − y = 1, D = −2 − 1 = −3, Dx = −5 − 1 = −6 and Dy = 2 − 5 = −3,
     * so x = 2 and y = 1. Nothing changes while the system is incomplete.
     */
    public void computeDeterminants2() {
		if (this.isComplete()) {
            determinantX =  Expressions.combine(Expressions.multiply(constant1, coefficientY2), Expressions.negate(Expressions.multiply(constant2, coefficientY1)));
            determinantY =  Expressions.combine(Expressions.multiply(coefficientX1, constant2), Expressions.negate(Expressions.multiply(coefficientX2, constant1)));
            determinant = Expressions.combine(Expressions.multiply(coefficientY2, coefficientX1), Expressions.negate(Expressions.multiply(coefficientX2, coefficientY1)));
            // A zero main determinant means there is no unique solution. The results are cleared
            // instead of dividing by zero, and hasResults and the solvers detect the cleared
            // results.
            if (DoubleUtil.equal(determinant.evaluate(), 0.0) ) {
                this.resultX = null;
                this.resultY = null;
            } else {
                // Each result is the numerator over the main determinant, built from copy() of
                // both and then normalized.
                this.resultX = new Expressions(determinantX.copy(), OpType.Division);
                ((Expressions) this.resultX).setRight(determinant.copy());
                this.resultX.normalize();
                this.resultY = new Expressions(determinantY.copy(), OpType.Division);
                ((Expressions) this.resultY).setRight(determinant.copy());
                this.resultY.normalize();
            }
		}
	}
 	
    /**
     * Fills the four two-variable terms in the fixed order x1, y1, x2, y2, each with its field,
     * coefficient and unknown name. Every two-variable solver relies on var1 to var4 following
     * this order.
     */
    private void loadCoefficients(Variable u1, Variable v1, Variable u2, Variable v2) {
        u1.configure(FieldId.CoefficientX1, coefficientX1, formatter.getXName());
        v1.configure(FieldId.CoefficientY1, coefficientY1, formatter.getYName());
        u2.configure(FieldId.CoefficientX2, coefficientX2, formatter.getXName());
        v2.configure(FieldId.CoefficientY2, coefficientY2, formatter.getYName());
    }
    
    /**
     * Writes the substitution walkthrough: choose a term, express it from its equation, put it
     * into the other equation, solve that equation for the remaining unknown, then
     * back-substitute. Final values come from resultX and resultY rather than from these steps, so
     * computeDeterminants2 must run first. Steps that would change nothing, such as dividing by 1,
     * are left out.
     */
    public void solveBySubstitution() {
		if (this.isComplete()) {
	    	int methodId = SolutionMethod.BySubstitution.getCode();
	    	beginEdit(methodId);
			ArrayList<Hint> hints = getNotes(methodId);

			Variable var1 = new Variable();
	        Variable var2 = new Variable();
	        Variable var3 = new Variable();
	        Variable var4 = new Variable();
	        loadCoefficients(var1, var2, var3, var4);
	        
		    // Left sides of the two equations as entered; later hints reuse them to repeat the
		    // equation that is left unchanged.
		    Expression a = Expressions.combine(var1.getExpression(), var2.getExpression());
	        Expression b = Expressions.combine(var3.getExpression(), var4.getExpression());

	        hints.add(new Hint(formatter.formatSystem(
	        		formatter.buildSummary(a.toText(), this.constant1.toText()),
					formatter.buildSummary(b.toText(), this.constant2.toText())
				)));

	        // pivot is the term solved for and rest the other term of its equation,
	        // otherPivot and otherRest are the matching terms of the other equation
	        Variable pivot = null;
	        Variable rest = null;
	        Variable otherRest = null;
	        Variable otherPivot = null;
	        boolean fromFirst;
	        boolean degenerate;
  	        // Degenerate: an unknown is missing from both equations, or an equation of a solveMixed
  	        // sub-system has no unknown, so no term can be solved for.
  	        // Only the starting system and the final verdict are shown.
  	        if (
  	        		(DoubleUtil.equal(var1.getNumericValue(), 0.0) && DoubleUtil.equal(var3.getNumericValue(), 0.0)) 
  	        		|| (DoubleUtil.equal(var2.getNumericValue(), 0.0) && DoubleUtil.equal(var4.getNumericValue(), 0.0)) 
  	        		|| (DoubleUtil.equal(var1.getNumericValue(), 0.0) && DoubleUtil.equal(var2.getNumericValue(), 0.0))
  	        		|| (DoubleUtil.equal(var3.getNumericValue(), 0.0) && DoubleUtil.equal(var4.getNumericValue(), 0.0)) ) {
  	        	fromFirst = true;
  	        	degenerate = true;
  	        } else if (DoubleUtil.equal(var1.getNumericValue(), 0.0)) {
  	        	otherPivot = var4;
  	        	otherRest = var3;
  	        	rest = var1;
  	        	pivot = var2;
  	        	fromFirst = true;
  	        	degenerate = false;
    	    } else if (DoubleUtil.equal(var2.getNumericValue(), 0.0)) {
  	        	otherPivot = var3;
  	        	otherRest = var4;
  	        	rest = var2;
  	        	pivot = var1;
  	        	fromFirst = true;
  	        	degenerate = false;
    	    } else if (DoubleUtil.equal(var3.getNumericValue(), 0.0)) {
  	        	otherPivot = var2;
  	        	otherRest = var1;
  	        	rest = var3;
  	        	pivot = var4;
  	        	fromFirst = false;
  	        	degenerate = false;
    	    } else if (DoubleUtil.equal(var4.getNumericValue(), 0.0)) {
  	        	otherPivot = var1;
  	        	otherRest = var2;
  	        	rest = var4;
  	        	pivot = var3;
  	        	fromFirst = false;
  	        	degenerate = false;
    	    } else if (DoubleUtil.equal(var1.getNumericValue(), 1.0)) {
  	        	otherPivot = var3;
  	        	otherRest = var4;
  	        	rest = var2;
  	        	pivot = var1;
  	        	fromFirst = true;
  	        	degenerate = false;
    	    } else if (DoubleUtil.equal(var2.getNumericValue(), 1.0)) {
  	        	otherPivot = var4;
  	        	otherRest = var3;
  	        	rest = var1;
  	        	pivot = var2;
  	        	fromFirst = true;
  	        	degenerate = false;
    	    } else if (DoubleUtil.equal(var3.getNumericValue(), 1.0)) {
  	        	otherPivot = var1;
  	        	otherRest = var2;
  	        	rest = var4;
  	        	pivot = var3;
  	        	fromFirst = false;
  	        	degenerate = false;
    	    } else if (DoubleUtil.equal(var4.getNumericValue(), 1.0)) {
  	        	otherPivot = var2;
  	        	otherRest = var1;
  	        	rest = var3;
  	        	pivot = var4;
  	        	fromFirst = false;
  	        	degenerate = false;
    	    } else if (DoubleUtil.equal(var1.getNumericValue(), -1.0)) {
  	        	otherPivot = var3;
  	        	otherRest = var4;
  	        	rest = var2;
  	        	pivot = var1;
  	        	fromFirst = true;
  	        	degenerate = false;
    	    } else if (DoubleUtil.equal(var2.getNumericValue(), -1.0)) {
  	        	otherPivot = var4;
  	        	otherRest = var3;
  	        	rest = var1;
  	        	pivot = var2;
  	        	fromFirst = true;
  	        	degenerate = false;
    	    } else if (DoubleUtil.equal(var3.getNumericValue(), -1.0)) {
  	        	otherPivot = var1;
  	        	otherRest = var2;
  	        	rest = var4;
  	        	pivot = var3;
  	        	fromFirst = false;
  	        	degenerate = false;
    	    } else if (DoubleUtil.equal(var4.getNumericValue(), -1.0)) {
  	        	otherPivot = var2;
  	        	otherRest = var1;
  	        	rest = var3;
  	        	pivot = var4;
  	        	fromFirst = false;
  	        	degenerate = false;
    	    } else if (!DoubleUtil.isInteger(var1.getNumericValue()) && !DoubleUtil.isInteger(var2.getNumericValue())) {
    	    	if (!DoubleUtil.isInteger(var3.getNumericValue()) && !DoubleUtil.isInteger(var4.getNumericValue())) {
    	    		if (Expressions.isVariable(coefficientX1)) {
    	  	        	otherPivot = var3;
    	  	        	otherRest = var4;
    	  	        	rest = var2;
    	  	        	pivot = var1;
    	  	        	fromFirst = true;
    	  	        	degenerate = false;
    	    		} else if (Expressions.isVariable(coefficientY1)) {
    	  	        	otherPivot = var4;
    	  	        	otherRest = var3;
    	  	        	rest = var1;
    	  	        	pivot = var2;
    	  	        	fromFirst = true;
    	  	        	degenerate = false;
    	    		} else if (Expressions.isVariable(coefficientX2)) {
    	  	        	otherPivot = var1;
    	  	        	otherRest = var2;
    	  	        	rest = var4;
    	  	        	pivot = var3;
    	  	        	fromFirst = false;
    	  	        	degenerate = false;
    	    		} else if (Expressions.isVariable(coefficientY2)) {
    	  	        	otherPivot = var2;
    	  	        	otherRest = var1;
    	  	        	rest = var3;
    	  	        	pivot = var4;
    	  	        	fromFirst = false;
    	  	        	degenerate = false;
    	    		} else {
    	  	        	otherPivot = var3;
    	  	        	otherRest = var4;
    	  	        	rest = var2;
    	  	        	pivot = var1;
    	  	        	fromFirst = true;
    	  	        	degenerate = false;
    	    		}	        	        
    	    	} else {
    	    		// Within equation 2, y2 is chosen when both terms are integers and |x2| >
    	    		// |y2|, or when only y2 is an integer; otherwise x2 is chosen. So 6x + 4y
    	    		// picks y, 2.5x + 3y picks y and 4x + 2.5y picks x.
    	    		boolean swap = false;
    	    		if (DoubleUtil.isInteger(var3.getNumericValue()) && DoubleUtil.isInteger(var4.getNumericValue())) {
    	    	    	if (Math.abs(var3.getNumericValue()) > Math.abs(var4.getNumericValue())) {
    	    	    		swap = true;
    	    	    	}
    	    	    } else if (DoubleUtil.isInteger(var4.getNumericValue())) {
    	    	    	swap = true;
    	    	    }
    	    		if (!swap) {
    	  	        	otherPivot = var1;
    	  	        	otherRest = var2;
    	  	        	rest = var4;
    	  	        	pivot = var3;
    	  	        	fromFirst = false;
    	  	        	degenerate = false;
	        	    } else {
    	  	        	otherPivot = var2;
    	  	        	otherRest = var1;
    	  	        	rest = var3;
    	  	        	pivot = var4;
    	  	        	fromFirst = false;
    	  	        	degenerate = false;
	        	    }
	        	}
	        }
	        else {
	    		// Equation 1 has at least one integer coefficient here, and the same
	    		// smaller-integer rule picks its pivot. For 3x + 2y = 7, |3| > |2|, so y is the
	    		// pivot and 2y = 7 − 3x is shown.
	    		boolean swap = false;
	    		if (DoubleUtil.isInteger(var1.getNumericValue()) && DoubleUtil.isInteger(var2.getNumericValue())) {
	    	    	if (Math.abs(var1.getNumericValue()) > Math.abs(var2.getNumericValue())) {
	    	    		swap = true;
	    	    	}
	    	    } else if (DoubleUtil.isInteger(var2.getNumericValue())) {
	    	    	swap = true;
	    	    }
	    		if (!swap) {
	  	        	otherPivot = var3;
	  	        	otherRest = var4;
	  	        	rest = var2;
	  	        	pivot = var1;
	  	        	fromFirst = true;
	  	        	degenerate = false;
        	    } else {
	  	        	otherPivot = var4;
	  	        	otherRest = var3;
	  	        	rest = var1;
	  	        	pivot = var2;
	  	        	fromFirst = true;
	  	        	degenerate = false;
        	    }
	        }
	        
	        // fromFirst decides which constant the expressed term is built from and which equation
	        // receives the substitution.
	        Expression pivotConstant;
			if (fromFirst) {
				pivotConstant = this.constant1;
			} else {
				pivotConstant = this.constant2;
	    	}
	        Expression otherConstant;
			if (fromFirst) {
				otherConstant = this.constant2;
			} else {
				otherConstant = this.constant1;
	    	}
				     
	        if (!degenerate) {
		        // The pivot's constant minus the rest term; 3x + 2y = 7 with y as the pivot gives
		        // 7 − 3x.
		        Expression expressed = Expressions.combine(pivotConstant, Expressions.negate(rest.getExpression()));
		        // the pivot's equation holds only the pivot and the other equation lacks it
		        boolean separated = DoubleUtil.equal(otherPivot.getNumericValue(), 0.0) && DoubleUtil.equal(rest.getNumericValue(), 0.0);
		        // Normally the pivot's equation is shown in factor form and the other equation is
		        // repeated, each in its own position. When separated is true, both equations hold
		        // a single unknown, so both appear in factor form and no substitution step
		        // follows.
		        if (!separated) {
					if (fromFirst) {
					    hints.add(new Hint(formatter.formatSystem(
		        				formatter.formatFactor(pivot.getExpression(), expressed, pivot.getValue(), OpType.Division),
		        				formatter.buildSummary(b.toText(), this.constant2.toText()))
							));
					} else {
					    hints.add(new Hint(formatter.formatSystem(
						        		formatter.buildSummary(a.toText(), this.constant1.toText()),
										formatter.formatFactor(pivot.getExpression(), expressed, pivot.getValue(), OpType.Division))
							));
					}    		
		        } else if (fromFirst) {
				    hints.add(new Hint(formatter.formatSystem(
	        				formatter.formatFactor(pivot.getExpression(), expressed, pivot.getValue(), OpType.Division),
	        				formatter.formatFactor(otherRest.getExpression(), otherConstant, otherRest.getValue(), OpType.Division))
						));
		        } else {
				    hints.add(new Hint(formatter.formatSystem(
	        				formatter.formatFactor(pivot.getExpression(), expressed, pivot.getValue(), OpType.Division),
	        				formatter.formatFactor(otherRest.getExpression(), otherConstant, otherRest.getValue(), OpType.Division))
						));
		        }
	
		        // Divides by the pivot coefficient unless it is 1, so 2y = 7 − 3x becomes y = (7 −
		        // 3x)/2 after normalize.
		        if (!DoubleUtil.equal(pivot.getNumericValue(), 1.0) ) {
			        expressed = new Expressions(expressed, OpType.Division);
			        ((Expressions) expressed).setRight(pivot.getValue().copy());
		            expressed.normalize();
					if (fromFirst) {
					    hints.add(new Hint(formatter.formatSystem(
		        				formatter.buildSummary(pivot.getName(), expressed.toText()),
		        				formatter.buildSummary(b.toText(), this.constant2.toText()))
							));
					} else {
					    hints.add(new Hint(formatter.formatSystem(
		        				formatter.buildSummary(a.toText(), this.constant1.toText()),
		        				formatter.buildSummary(pivot.getName(), expressed.toText()))
							));
					}
		        }
		        
		        if (!separated) {
			        Expressions substitution;
		        	// The other equation becomes otherPivot·expressed plus otherRest. The product
		        	// comes first when the pivot is x, so the substituted term keeps the x
		        	// position the equation had.
		        	if (pivot.isX()) {
		        		Expressions product = new Expressions(otherPivot.getValue().copy(), OpType.Multiplication);
		        		product.setRight(expressed.copy());
		        		product.simplify();
			        	substitution = new Expressions(product, OpType.Addition);
			        	substitution.setRight(otherRest.getExpression().copy());
		        	} else {
		        		Expressions product = new Expressions(otherPivot.getValue().copy(), OpType.Multiplication);
		        		product.setRight(expressed.copy());
		        		product.simplify();
		        		substitution = new Expressions(otherRest.getExpression().copy(), OpType.Addition);
			        	substitution.setRight(product);
		        	}
		            // The substituted equation is shown as built and again after normalize.
		            hints.add(new Hint(formatter.buildSummary(substitution.toText(), otherConstant.toText())));
		            substitution.normalize();
		            hints.add(new Hint(formatter.buildSummary(substitution.toText(), otherConstant.toText())));
		        
		            // The closing steps need the known results. The reduced coefficient is
		            // otherRest − otherPivot·rest/pivot and the right side is otherConstant −
		            // otherPivot·pivotConstant/pivot. Worked: 3x + 2y = 7 and 4x + 5y = 13 with y
		            // as pivot give 4 − 5·3/2 = −3.5 and 13 − 5·7/2 = −4.5, so x = 4.5/3.5 = 9/7,
		            // which matches Dx/D = 9/7.
		            if (hasResults()) {
		            	Expressions ratio = new Expressions(Expressions.negate(Expressions.multiply(otherPivot.getValue(), rest.getValue())), OpType.Division);
		            	ratio.setRight(pivot.getValue().copy());
		            	ratio.normalize();
			        	Expression coefficient = Expressions.combine(otherRest.getValue(), ratio);
		            	Expressions shift = new Expressions(Expressions.negate(Expressions.multiply(otherPivot.getValue(), pivotConstant)), OpType.Division);
		            	shift.setRight(pivot.getValue().copy());
		            	shift.normalize();
		            	Expression reduced = Expressions.combine(otherConstant, shift);
		            	Expressions term = new Expressions(coefficient);
		            	term.setRight(otherRest.getPoly());
		            	// The division step is skipped when the reduced coefficient is 1.
		            	if (!DoubleUtil.equal(coefficient.evaluate(), 1.0) ) {
		            		hints.add(new Hint(formatter.formatFactor(term, reduced, coefficient, OpType.Division)));
		            	}
				        hints.add(new Hint(formatter.buildSummary(otherRest.getName(), otherRest.isX() ? resultX.toText() : resultY.toText())));
		            	// The solved unknown's result replaces rest's name in expressed. That line
		            	// is skipped when rest's coefficient is zero, because expressed then
		            	// contains no unknown.
		            	Expression back = expressed.substitute(rest.getNameForm(), otherRest.isX() ? resultX : resultY);
			            if (!DoubleUtil.equal(rest.getNumericValue(), 0.0)) {
			            	hints.add(new Hint(formatter.buildSummary(pivot.getName(), back.toText())));
			            }
			            hints.add(new Hint(formatter.buildSummary(pivot.getName(), pivot.isX() ? resultX.toText() : resultY.toText())));
		            }
		        } else if (hasResults()) {
				    // When separated is true, the second equation alone gave otherRest, so only
				    // its value is stated.
				    hints.add(new Hint(formatter.buildSummary(otherRest.getName(), otherRest.isX() ? resultX.toText() : resultY.toText())));
		        }
	        }
			
			// Without results the main determinant was zero, and Dx and Dy from
			// computeDeterminants2 choose between the two verdicts.
			if (!this.hasResults()) {
	            if (DoubleUtil.equal(this.determinantX.evaluate(), 0.0) 
	            		&& DoubleUtil.equal(this.determinantY.evaluate(), 0.0) 
	            ) {
	            	hints.add(new Hint(new String[] { TranslationHelper.translate("Nieskończenie wiele rozwiązań")}, 0, 1));
	            } else {
	            	hints.add(new Hint(new String[] { TranslationHelper.translate("Brak rozwiązań")}, 0, 1));
	            }
			}
			
			endEdit(methodId);
		}
	}

	/**
	 * Lays out Cramer's rule for two unknowns. For the main, x and y determinants it shows the
	 * matrix, the expanded formula and the value that computeDeterminants2 stored, with the
	 * constants in place of the x or y column. Then come either the zero-determinant condition and
	 * verdict, or each result as a formula, as a quotient of values and as a final value.
	 */
	public void solveByDeterminants() {
		if (this.isComplete()) {
			Variable var1;
			Variable var2;
	        Variable var3;
	        Variable var4;

	    	int methodId = SolutionMethod.ByDeterminants.getCode();
	    	beginEdit(methodId);
			ArrayList<Hint> hints = getNotes(methodId);
			
			var1 = new Variable();
	        var2 = new Variable();
	        var3 = new Variable();
	        var4 = new Variable();
	        loadCoefficients(var1, var2, var3, var4);

	        Expression a = Expressions.combine(var1.getExpression(), var2.getExpression());
	        Expression b = Expressions.combine(var3.getExpression(), var4.getExpression());
			
	        hints.add(new Hint(formatter.formatSystem(
	        		formatter.buildSummary(a.toText(), this.constant1.toText()),
					formatter.buildSummary(b.toText(), this.constant2.toText()))));

	        // Main matrix in row order x1 y1 / x2 y2.
	        hints.add(new Hint(formatter.formatSolutionMatrix(SystemFormatter.Part.Main.ordinal(),
	        		var1.getValue(), var2.getValue(), var3.getValue(), var4.getValue())));

	        hints.add(new Hint(formatter.formatSolutionFormula(SystemFormatter.Part.Main.ordinal(),
	        		var1.getValue(), var2.getValue(), var3.getValue(), var4.getValue())));

	        hints.add(new Hint(formatter.buildSummary(formatter.getDeterminantLabel(SystemFormatter.Part.Main.ordinal()), determinant.toText())));

	        // x variant: the constants take the place of the x column.
	        hints.add(new Hint(formatter.formatSolutionMatrix(SystemFormatter.Part.X.ordinal(),
	        		this.constant1, var2.getValue(), this.constant2, var4.getValue())));

	        hints.add(new Hint(formatter.formatSolutionFormula(SystemFormatter.Part.X.ordinal(),
	        		this.constant1, var2.getValue(), this.constant2, var4.getValue())));

	        hints.add(new Hint(formatter.buildSummary(formatter.getDeterminantLabel(SystemFormatter.Part.X.ordinal()), determinantX.toText())));
	        
	        // y variant: the constants take the place of the y column.
	        hints.add(new Hint(formatter.formatSolutionMatrix(SystemFormatter.Part.Y.ordinal(),
	        		var1.getValue(), this.constant1, var3.getValue(), this.constant2)));

	        hints.add(new Hint(formatter.formatSolutionFormula(SystemFormatter.Part.Y.ordinal(),
	        		var1.getValue(), this.constant1, var3.getValue(), this.constant2)));

	        hints.add(new Hint(formatter.buildSummary(formatter.getDeterminantLabel(SystemFormatter.Part.Y.ordinal()), determinantY.toText())));

	        // With a zero main determinant, Dx and Dy choose between the condition and verdict
	        // pairs.
	        if (DoubleUtil.equal(determinant.evaluate(), 0.0)) {
	            if (DoubleUtil.equal(determinantX.evaluate(), 0.0) && DoubleUtil.equal(determinantY.evaluate(), 0.0)) {
	            	hints.add(new Hint(formatter.formatZeroCondition(this.threeVariables)));
	            	hints.add(new Hint(new String[] { TranslationHelper.translate("Nieskończenie wiele rozwiązań")}, 0, 1));
	            } else {
	            	hints.add(new Hint(formatter.formatDenominatorCondition(this.threeVariables)));
	            	hints.add(new Hint(new String[] { TranslationHelper.translate("Brak rozwiązań")}, 0, 1));
	            }
	        } else {
	        	hints.add(new Hint(formatter.formatResult(FieldId.ResultX.ordinal())));

	        	hints.add(new Hint(formatter.formatResultWithValues(FieldId.ResultX.ordinal(), this.determinantX, this.determinant)));

	        	// The final value line is added only when it differs from the quotient line just
	        	// before it, so a value is not printed twice.
	        	Hint hint = new Hint(formatter.buildSummary(formatter.getXName(), this.resultX.toText()));
	        	if (!hint.equals(hints.get(hints.size() - 1))) {
	        		hints.add(hint);
	        	}
	        	
	        	hints.add(new Hint(formatter.formatResult(FieldId.ResultY.ordinal())));

	        	hints.add(new Hint(formatter.formatResultWithValues(FieldId.ResultY.ordinal(), determinantY, determinant)));
	        	
	        	hint = new Hint(formatter.buildSummary(formatter.getYName(), this.resultY.toText()));
	        	if (!hint.equals(hints.get(hints.size() - 1))) {
	        		hints.add(hint);
	        	}
	        }
	        endEdit(methodId);
		}
	}

	/**
	 * Shows each equation rearranged to y = … or, when its y coefficient is zero, to x = …, the
	 * form in which its line can be drawn. Only these rearrangements are added; no intersection or
	 * result lines follow.
	 */
	public void solveByGraphical() {
		if (this.isComplete()) {
			Variable var1;
			Variable var2;
	        Variable var3;
	        Variable var4;
	        
	    	int methodId = SolutionMethod.Graphical.getCode();
	    	beginEdit(methodId);
			ArrayList<Hint> hints = getNotes(methodId);
	        
			var1 = new Variable();
	        var2 = new Variable();
	        var3 = new Variable();
	        var4 = new Variable();
	        loadCoefficients(var1, var2, var3, var4);

	        Expression a = Expressions.combine(var1.getExpression(), var2.getExpression());
	        Expression b = Expressions.combine(var3.getExpression(), var4.getExpression());
			
	        hints.add(new Hint(formatter.formatSystem(
	        		formatter.buildSummary(a.toText(), this.constant1.toText()),
					formatter.buildSummary(b.toText(), this.constant2.toText()))));
	        
	        
			boolean normalized1, normalized2;
			boolean needsDivision = false;
	        // An equation that already reads y = d (0x + 1y) or x = d (1x + 0y) needs no
	        // rearranging. When both equations do, only the starting system is shown.
	        if ( (DoubleUtil.equal(var1.getNumericValue(), 0.0) && DoubleUtil.equal(var2.getNumericValue(), 1.0)) 
	        		|| (DoubleUtil.equal(var1.getNumericValue(), 1.0) && DoubleUtil.equal(var2.getNumericValue(), 0.0)) ) {
	        	normalized1 = true;
	        } else {
	        	normalized1 = false;
	        }
	        if ( (DoubleUtil.equal(var3.getNumericValue(), 0.0) && DoubleUtil.equal(var4.getNumericValue(), 1.0)) 
	        		|| (DoubleUtil.equal(var3.getNumericValue(), 1.0) && DoubleUtil.equal(var4.getNumericValue(), 0.0)) ) {
	        	normalized2 = true;
	        } else {
	        	normalized2 = false;
	        }
	        if (!normalized1 || !normalized2) {
	        	Expression a1;
				String[] d;
				String[] names;
	        	// With y present, 2x + 4y = 8 is shown as 4y = 8 − 2x and, because 4 is not 1, as
	        	// y = (8 − 2x)/4 after normalize.
	        	if (!DoubleUtil.equal(var2.getNumericValue(), 0.0)) {
					a1 = Expressions.combine(this.constant1, Expressions.negate(var1.getExpression()));				    
		            d = formatter.formatFactor(var2.getExpression(), a1, var2.getValue(), OpType.Division);
					names = var2.getName();
				    // needsDivision records whether a division step has to follow. The first equation
				    // sets it either way.
				    if (!DoubleUtil.equal(var2.getNumericValue(), 1.0)) {
		                a1 = new Expressions(a1, OpType.Division);
		                ((Expressions)a1).setRight(var2.getValue().copy());
				        a1.normalize();
				        needsDivision = true;
				    } else {
				    	needsDivision = false;
				    }
				} else {
		            // With y absent, the left side is just the x term and the constant is used as
		            // it stands.
		            d = formatter.formatFactor(var1.getExpression(), this.constant1, var1.getValue(), OpType.Division);
					names = var1.getName();
				    if (!DoubleUtil.equal(var1.getNumericValue(), 1.0) ) {
		                a1 = new Expressions(this.constant1.copy(), OpType.Division);
		                ((Expressions)a1).setRight(var1.getValue().copy());
				        a1.normalize();
				        needsDivision = true;
				    } else {
						// A coefficient of 1 means the constant already is the value, so this
						// equation needs no division.
						a1 = this.constant1.copy();
				        needsDivision = false;
				    }
				}
				
				Expression b1;
			    String[] d1;
			    String[] names1;
				// Equation 2 gets the same treatment.
				if (!DoubleUtil.equal(var4.getNumericValue(), 0.0)) {
					b1 = Expressions.combine(this.constant2, Expressions.negate(var3.getExpression()));				    
		            d1 = formatter.formatFactor(var4.getExpression(), b1, var4.getValue(), OpType.Division);
					names1 = var4.getName();
				    // The second equation can only switch needsDivision on, so the division line
				    // appears when either equation needs one.
				    if (!DoubleUtil.equal(var4.getNumericValue(), 1.0)) {
		                b1 = new Expressions(b1, OpType.Division);
		                ((Expressions)b1).setRight(var4.getValue().copy());
				        b1.normalize();
				        needsDivision = true;
				    }
				} else {
		            d1 = formatter.formatFactor(var3.getExpression(), this.constant2, var3.getValue(), OpType.Division);
					names1 = var3.getName();
				    if (!DoubleUtil.equal(var3.getNumericValue(), 1.0) ) {
		                b1 = new Expressions(this.constant2.copy(), OpType.Division);
		                ((Expressions)b1).setRight(var3.getValue().copy());
				        b1.normalize();
				        needsDivision = true;
				    } else {
						b1 = this.constant2.copy();
				    }
				}
				// Both factor forms appear together, and the divided forms follow as one more
				// system if either equation needed a division.
				hints.add(new Hint(formatter.formatSystem(d, d1)));
				if (needsDivision) {
					hints.add(new Hint(formatter.formatSystem(formatter.buildSummary(names, a1.toText()), formatter.buildSummary(names1, b1.toText()))));	        			
				}
			}
			endEdit(methodId);
		}
	}
	
	/**
	 * Walks through elimination by opposite coefficients. Multipliers are chosen for one or both
	 * equations so that adding them cancels x (keepY true) or y (keepY false). The hints show the
	 * scaled system, the sum and the solved unknown, then substitute into equation 1 for the other
	 * unknown. Final values come from resultX and resultY, so computeDeterminants2 must run first.
	 */
	public void solveByOpposite() {
		if (this.isComplete()) {
			Variable var1;
			Variable var2;
			Variable var3;
	        Variable var4;

	    	int methodId = SolutionMethod.ByOpposite.getCode();
	    	beginEdit(methodId);
			ArrayList<Hint> hints = getNotes(methodId);
			
			var1 = new Variable();
	        var2 = new Variable();
	        var3 = new Variable();
	        var4 = new Variable();
	        loadCoefficients(var1, var2, var3, var4);
	        // factor1 multiplies the first equation, factor2 the second one;
	        // keepY tells that x is eliminated and y is left
	        boolean skip;
	        boolean keepY;
	        Expression factor2;
	        Expression factor1;
	        // An unknown missing from both equations leaves nothing to cancel, so only the
	        // starting system and the verdict are shown.
	        if ( (DoubleUtil.equal(var1.getNumericValue(), 0.0) && DoubleUtil.equal(var3.getNumericValue(), 0.0)) 
	        		|| (DoubleUtil.equal(var2.getNumericValue(), 0.0) && DoubleUtil.equal(var4.getNumericValue(), 0.0)) ) {
	        	skip = true;
	        	keepY = true;
	        	factor2 = null;
	        	factor1 = null;
	        } else if (!DoubleUtil.equal(var1.getNumericValue(), -var3.getNumericValue())) {
	        	if (DoubleUtil.equal(var2.getNumericValue(), -var4.getNumericValue())) {
	        		keepY = false;
	        		factor2 = null;
	        		skip = false;
	        		factor1 = null;
	        	} else if (DoubleUtil.equal(var1.getNumericValue(), var3.getNumericValue())) {
		    		if (DoubleUtil.differs(var2.getNumericValue(), var4.getNumericValue())) {
		    			keepY = true;
		            	factor2 = new Constant(-1L);
		            	factor1 = null;
		            	skip = false;
		    		} else {
		    			keepY = true;
		    			factor2 = null;
		            	factor1 = new Constant(-1L);
		            	skip = false;
		    		}
		        } else if (DoubleUtil.equal(var2.getNumericValue(), var4.getNumericValue())) {
		        	if (DoubleUtil.differs(var1.getNumericValue(), var3.getNumericValue())) {
		            	factor2 = new Constant(-1L);
		            	factor1 = null;
		            	keepY = false;
		            	skip = false;
		        	} else {
		        		factor2 = null;
		            	factor1 = new Constant(-1L);
		            	keepY = false;
		            	skip = false;
		        	}
		        } else if ((DoubleUtil.isInteger(var1.getNumericValue() / var3.getNumericValue()) 
							&& !DoubleUtil.equal(var1.getNumericValue() / var3.getNumericValue(), 0.0))
						|| (DoubleUtil.isInteger(var3.getNumericValue() / var1.getNumericValue()) 
								&& !DoubleUtil.equal(var3.getNumericValue() / var1.getNumericValue(), 0.0))
						|| (DoubleUtil.isInteger(var2.getNumericValue() / var4.getNumericValue()) 
								&& !DoubleUtil.equal(var2.getNumericValue() / var4.getNumericValue(), 0.0))
						|| (DoubleUtil.isInteger(var4.getNumericValue() / var2.getNumericValue()) 
								&& !DoubleUtil.equal(var4.getNumericValue() / var2.getNumericValue(), 0.0))) {
	                // One coefficient is an integer multiple of its partner, so a single equation
	                // is scaled by minus that ratio. Worked, 2x + 3y and 4x + 5y: 2/4 is not an
	                // integer but 4/2 is, so a1 = 2 and scaleFirst is true. Neither 3/5 nor 5/3 is
	                // an integer, so equation 1 is multiplied by −2, giving −4x − 6y against 4x +
	                // 5y.
	                double a1 = var1.getNumericValue() / var3.getNumericValue();
	                boolean scaleFirst;
	                if (DoubleUtil.isInteger(a1) && !DoubleUtil.equal(a1, 0.0)) {
	                	scaleFirst = false;
	                } else {
	                    a1 = var3.getNumericValue() / var1.getNumericValue();
	                    scaleFirst = true;
	                }
	                // When a y ratio is also an integer and smaller in size, or a1 is not an
	                // integer, the y terms are cancelled instead (keepY false). Otherwise a2 takes
	                // a1 and x is cancelled. A zero ratio, from an equation without that unknown,
	                // is never used.
	                double a2 = var2.getNumericValue() / var4.getNumericValue();
	                if (DoubleUtil.isInteger(a2) && !DoubleUtil.equal(a2, 0.0)) {
	                	if (Math.abs(a1) > Math.abs(a2) || !DoubleUtil.isInteger(a1) || DoubleUtil.equal(a1, 0.0)) {
	                		scaleFirst = false;
	                		keepY = false;
	                	} else {
	                		a2 = a1;
	                		keepY = true;
	                	}
	                } else {
	                	a2 = var4.getNumericValue() / var2.getNumericValue();
	                	if (DoubleUtil.isInteger(a2) && !DoubleUtil.equal(a2, 0.0) 
	                			&& (Math.abs(a1) > Math.abs(a2) || !DoubleUtil.isInteger(a1) || DoubleUtil.equal(a1, 0.0))) {
	                		scaleFirst = true;
	                		keepY = false;
	                	} else {
	                		a2 = a1;
	                		keepY = true;
	                	}
	                }

	                // Math.round turns the ratio, already tested as an integer, into a long. The
	                // scaled coefficient becomes the negative of its partner: x3·(−x1/x3) = −x1.
	                if (scaleFirst) {
	                	factor2 = null;
	                	factor1 = new Constant(-Math.round(a2));
	                } else {
	                	factor2 = new Constant(-Math.round(a2));
	                	factor1 = null;
	                }
	                skip = false;
		    	} else if (DoubleUtil.isInteger(var1.getNumericValue()) 
						&& DoubleUtil.isInteger(var3.getNumericValue()) 
						&& !DoubleUtil.equal(var1.getNumericValue(), 0.0)
						&& !DoubleUtil.equal(var3.getNumericValue(), 0.0)
						|| (DoubleUtil.isInteger(var2.getNumericValue()) 
								&& DoubleUtil.isInteger(var4.getNumericValue()) 
								&& !DoubleUtil.equal(var2.getNumericValue(), 0.0)
								&& !DoubleUtil.equal(var4.getNumericValue(), 0.0))) {
	    			// Both coefficients of one unknown are non-zero integers, so each equation is
	    			// scaled by the lcm over its own coefficient. Worked, 3x + 5y and 4x − 7y: the
	    			// lcm of 3 and 4 is 12, so k1 = 4 and k2 = 3. For y the lcm has magnitude 35,
	    			// so k11 = 7 and k22 = 5. A pair that is not usable leaves its multipliers at
	    			// 0.
	    			long n;
	    			long k1 = 0;
	    			long k2 = 0;
	    			if (DoubleUtil.isInteger(var1.getNumericValue()) 
	    					&& DoubleUtil.isInteger(var3.getNumericValue()) 
							&& !DoubleUtil.equal(var1.getNumericValue(), 0.0)
							&& !DoubleUtil.equal(var3.getNumericValue(), 0.0)) {
	    		    	n = DoubleUtil.lcm(Math.round(var1.getNumericValue()), Math.round(var3.getNumericValue()));
	    		    	k1 = Math.abs(n / Math.round(var1.getNumericValue()));
	    		    	k2 = Math.abs(n / Math.round(var3.getNumericValue()));
	    			}
	    			long k11 = 0;
	    			long k22 = 0;
	    			if ((DoubleUtil.isInteger(var2.getNumericValue()) 
	    					&& DoubleUtil.isInteger(var4.getNumericValue()) 
							&& !DoubleUtil.equal(var2.getNumericValue(), 0.0)
							&& !DoubleUtil.equal(var4.getNumericValue(), 0.0))) {
	    		    	n = DoubleUtil.lcm(Math.round(var2.getNumericValue()), Math.round(var4.getNumericValue()));
	    		    	k11 = Math.abs(n / Math.round(var2.getNumericValue()));
	    		    	k22 = Math.abs(n / Math.round(var4.getNumericValue()));
	    			}
	    	    	// The unknown with the smaller largest multiplier is cancelled. In the example
	    	    	// max(4, 3) = 4 is less than max(7, 5) = 7, so x is cancelled with factors 4
	    	    	// and −3, giving 12x against −12x. y is taken when the x pair is unusable (k1
	    	    	// = 0), and x when the y pair is (k11 = 0). The second factor is negated when
	    	    	// both coefficients share a sign, so the scaled terms come out opposite.
	    	    	if (Math.max(k1, k2) > Math.max(k11, k22) && k11 != 0L || k1 == 0L) {
	                	factor1 = new Constant(k11);
	                	if (Math.signum(var2.getNumericValue()) == Math.signum(var4.getNumericValue())) {
	                    	factor2 = new Constant(-k22);
	                	} else {
	                    	factor2 = new Constant(k22);
	                	}
	                	keepY = false;
	    	    	} else {
	                	factor1 = new Constant(k1);
	                	if (Math.signum(var1.getNumericValue()) == Math.signum(var3.getNumericValue())) {
	                    	factor2 = new Constant(-k2);
	                	} else {
	                    	factor2 = new Constant(k2);
	                	}
	                	keepY = true;
	    	    	}
	    	    	skip = false;
		    	} else if (Expressions.isConstant(var1.getValue()) 
						&& Expressions.isConstant(var3.getValue()) 
						&& !DoubleUtil.equal(var1.getNumericValue(), 0.0)
						&& !DoubleUtil.equal(var3.getNumericValue(), 0.0)) {
	                // Both x coefficients are Constants read as fractions, and the scales bring
	                // both products to the lcm of the numerators. For 2/3 and 3/4: den = 12, gs =
	                // 1, g1 = 4, g2 = 3 and num = 6, so scale1 = 3·3 = 9, scale2 = 4·2 = 8, and
	                // 2/3·9 = 3/4·8 = 6. For 1/2 and 1/4: gs = 2, g1 = 4 and g2 = 2, giving scales
	                // 2 and 4. If either value cannot be read as a Constant, the method returns at
	                // once.
	                Constant a1 = Expressions.asConstant(var1.getValue());
	                Constant a2 = Expressions.asConstant(var3.getValue());
	    			if (a1 == null || a2 == null) {
	    				return;
	    			}
					long den = DoubleUtil.lcm(a1.getFraction().getDenominator(), a2.getFraction().getDenominator());
					long gs = DoubleUtil.gcd(a1.getFraction().getDenominator(), a2.getFraction().getDenominator());
					long g1 = Math.abs(den / a1.getFraction().getDenominator() * gs);
					long g2 = Math.abs(den / a2.getFraction().getDenominator() * gs);
					long num = DoubleUtil.lcm(a1.getFraction().getNumerator(), a2.getFraction().getNumerator());
					long scale1 = g2 * Math.abs(num / a1.getFraction().getNumerator());
					long scale2 = g1 * Math.abs(num / a2.getFraction().getNumerator());
		        	factor1 = new Constant(scale1);
			    	// With equal signs the second factor is negated, so the two scaled terms
			    	// cancel when the equations are added.
			    	if (Math.signum(var1.getNumericValue()) == Math.signum(var3.getNumericValue())) {
			        	factor2 = new Constant(-scale2);
					} else {
			        	factor2 = new Constant(scale2);
					}
			    	keepY = true;
			    	skip = false;
		    	} else if (Expressions.isConstant(var2.getValue()) 
						&& Expressions.isConstant(var4.getValue()) 
						&& !DoubleUtil.equal(var2.getNumericValue(), 0.0)
						&& !DoubleUtil.equal(var4.getNumericValue(), 0.0)) {
	                // The same fraction scaling applied to the y coefficients, cancelling y.
	                Constant a1 = Expressions.asConstant(var2.getValue());
	                Constant a2 = Expressions.asConstant(var4.getValue());
	    			if (a1 == null || a2 == null) {
	    				return;
	    			}
					long den = DoubleUtil.lcm(a1.getFraction().getDenominator(), a2.getFraction().getDenominator());
					long gs = DoubleUtil.gcd(a1.getFraction().getDenominator(), a2.getFraction().getDenominator());
					long g1 = Math.abs(den / a1.getFraction().getDenominator() * gs);
					long g2 = Math.abs(den / a2.getFraction().getDenominator() * gs);
					long num = DoubleUtil.lcm(a1.getFraction().getNumerator(), a2.getFraction().getNumerator());
					long scale1 = g2 * Math.abs(num / a1.getFraction().getNumerator());
					long scale2 = g1 * Math.abs(num / a2.getFraction().getNumerator());
		        	factor1 = new Constant(scale1);
			    	if (Math.signum(var2.getNumericValue()) == Math.signum(var4.getNumericValue())) {
			        	factor2 = new Constant(-scale2);
					} else {
			        	factor2 = new Constant(scale2);
					}
			    	keepY = false;
			    	skip = false;
		    	} else if (!DoubleUtil.equal(var1.getNumericValue(), 0.0) && !DoubleUtil.equal(var3.getNumericValue(), 0.0)) {
	                factor1 = var3.getValue().copy();
			    	if (Math.signum(var1.getNumericValue()) == Math.signum(var3.getNumericValue())) {
			        	factor2 = Expressions.negate(var1.getValue());
					} else {
			        	factor2 = var1.getValue().copy();
					}
			    	keepY = true;
			    	skip = false;
		    	} else {
	                // x1 or x2 is zero here, so y is cancelled the same way, using y2 and y1.
	                factor1 = var4.getValue().copy();
			    	if (Math.signum(var2.getNumericValue()) == Math.signum(var4.getNumericValue())) {
			        	factor2 = Expressions.negate(var2.getValue());
					} else {
			        	factor2 = var2.getValue().copy();
					}
			    	keepY = false;
			    	skip = false;
		    	}
	        } else {
	        	// Reached when x1 = −x2, so adding the equations as they stand cancels x.
	        	skip = false;
	        	keepY = true;
	        	factor2 = null;
	        	factor1 = null;
	        }

	        Expression a = Expressions.combine(var1.getExpression(), var2.getExpression());
	        Expression b = Expressions.combine(var3.getExpression(), var4.getExpression());
	        // The last argument is true only when the equations are about to be added without any
	        // scaling.
	        hints.add(new Hint(formatter.formatSystemOptional(
	        		formatter.buildSummary(a.toText(), this.constant1.toText()),
					formatter.buildSummary(b.toText(), this.constant2.toText()),
					!skip && factor1 == null && factor2 == null
		)));
	        
	        if (!skip) {
		        // f and g start as the constants as entered and receive the same factors as their
		        // equations.
		        Expression f = this.constant1;
	        	Expression g = this.constant2;
		        // The scaling step shows each equation beside its factor, where null means
		        // unscaled. The left side, the constant and the kept unknown's coefficient are
		        // then multiplied, so the sum below uses scaled values. The cancelled unknown's
		        // coefficient is not read again.
		        if (factor1 != null || factor2 != null) {
		        	hints.add(new Hint(formatter.formatSystem(
		        			formatter.formatFactor(a, this.constant1, factor1, OpType.Multiplication),
							formatter.formatFactor(b, this.constant2, factor2, OpType.Multiplication))));
		        	if (factor1 != null) {
		                a = Expressions.multiply(a, factor1);
		                f = Expressions.multiply(f, factor1);
			        	if (keepY) {
			                var2.setValue(Expressions.multiply(var2.getValue(), factor1));
			        	} else {
			                var1.setValue(Expressions.multiply(var1.getValue(), factor1));
			        	}
			        }
		        	if (factor2 != null) {
		                b = Expressions.multiply(b, factor2);
		                g = Expressions.multiply(g, factor2);
			        	if (keepY) {
			                var4.setValue(Expressions.multiply(var4.getValue(), factor2));
			        	} else {
			                var3.setValue(Expressions.multiply(var3.getValue(), factor2));
			        	}
			        }
		        	hints.add(new Hint(formatter.formatSystemOptional(
		        			formatter.buildSummary(a.toText(), f.toText()),
							formatter.buildSummary(b.toText(), g.toText()),
							true
							)));
		        }
		        
		        // The sum of the scaled constants is the right side of the one-unknown equation.
		        Expression sum = Expressions.combine(f, g);
	        	if (keepY) {
	        		// The kept coefficients add up to c, giving c·y = sum. A zero c is shown as it
	        		// is, and any value other than 1 is shown in factor form. In the 2x + 3y
	        		// example, −6 + 5 gives c = −1.
	        		Expression c3 = Expressions.combine(var2.getValue(), var4.getValue());
	        		Variable c = new Variable(FieldId.CoefficientY1, c3, formatter.getYName());
	                if (DoubleUtil.equal(c.getNumericValue(), 0.0))  {
	                    hints.add(new Hint(formatter.buildSummary(c.getExpression().toText(), sum.toText())));
	                } else if (!DoubleUtil.equal(c.getNumericValue(), 1.0) ) {
		        		hints.add(new Hint(formatter.formatFactor(c.getExpression(), sum, c.getValue(), OpType.Division)));
	                }
			        // Back-substitutes into equation 1 as entered. resultY takes the place of y,
			        // and the line is shown raw and then, if it changed, normalized. Next comes
			        // division by x1 unless x1 is 1, and finally the x value.
			        if (hasResults()) {
			            hints.add(new Hint(formatter.buildSummary(formatter.getYName(), this.resultY.toText())));
		            	Variable h = new Variable(FieldId.CoefficientX1, this.coefficientX1, formatter.getXName());
		            	Variable i = new Variable(FieldId.CoefficientY1, this.coefficientY1, formatter.getYName());
			            // The left side of equation 1 with resultY put in for y. Its text is
			            // compared before and after normalize so that an unchanged line is not
			            // repeated.
			            Expression ee = Expressions.combine(h.getExpression(), i.getExpression()).substitute(c.getNameForm(), this.resultY.copy());
			            Hint hint = new Hint(formatter.formatEquality(ee.toText(), this.constant1));
			            hints.add(hint);
			        	ee.normalize();
			            if (!hint.equals(new Hint(formatter.formatEquality(ee.toText(), this.constant1)))) {
			            	hints.add(new Hint(formatter.formatEquality(ee.toText(), this.constant1)));
			            }
			            if (!DoubleUtil.equal(h.getNumericValue(), 1.0)) {
			                hints.add(new Hint(formatter.formatFactor(h.getExpression(),
			                		Expressions.combine(this.constant1, Expressions.multiply(i.getValue(), Expressions.negate(this.resultY))),
			                		h.getValue(), OpType.Division)));
			            }
			            hints.add(new Hint(formatter.buildSummary(formatter.getXName(), this.resultX.toText())));
			        }
	        	} else {
	        		// Mirrors the branch above: x is kept and y is found by back-substitution.
	        		Expression c3 = Expressions.combine(var1.getValue(), var3.getValue());
	        		Variable c = new Variable(FieldId.CoefficientX1, c3, formatter.getXName());
	                if (DoubleUtil.equal(c.getNumericValue(), 0.0))  {
	                    hints.add(new Hint(formatter.buildSummary(c.getExpression().toText(), sum.toText())));
	                } else if (!DoubleUtil.equal(c.getNumericValue(), 1.0) ) {
		        		hints.add(new Hint(formatter.formatFactor(c.getExpression(), sum, c.getValue(), OpType.Division)));
	                }
			        if (hasResults()) {
			            hints.add(new Hint(formatter.buildSummary(formatter.getXName(), this.resultX.toText())));
		            	Variable h = new Variable(FieldId.CoefficientX1, this.coefficientX1, formatter.getXName());
		            	Variable i = new Variable(FieldId.CoefficientY1, this.coefficientY1, formatter.getYName());
			            Expression ee = Expressions.combine(h.getExpression(), i.getExpression()).substitute(c.getNameForm(), this.resultX.copy());
			            Hint hint = new Hint(formatter.formatEquality(ee.toText(), this.constant1));
			            hints.add(hint);
			        	ee.normalize();
			            if (!hint.equals(new Hint(formatter.formatEquality(ee.toText(), this.constant1)))) {
			            	hints.add(new Hint(formatter.formatEquality(ee.toText(), this.constant1)));
			            }
			            if (!DoubleUtil.equal(i.getNumericValue(), 1.0)) {
			                hints.add(new Hint(formatter.formatFactor(i.getExpression(),
			                		Expressions.combine(this.constant1, Expressions.multiply(h.getValue(), Expressions.negate(this.resultX))),
			                		i.getValue(), OpType.Division)));
			            }
			            hints.add(new Hint(formatter.buildSummary(formatter.getYName(), this.resultY.toText())));
			        }
	        	}
	        }
	        // Without results, Dx and Dy choose between the two verdicts.
	        if (!this.hasResults()) {
	            if (DoubleUtil.equal(this.determinantX.evaluate(), 0.0) 
	            		&& DoubleUtil.equal(this.determinantY.evaluate(), 0.0) 
	            ) {
	            	hints.add(new Hint(new String[] { TranslationHelper.translate("Nieskończenie wiele rozwiązań")}, 0, 1));
	            } else {
	            	hints.add(new Hint(new String[] { TranslationHelper.translate("Brak rozwiązań")}, 0, 1));
	            }
			}
	        
	        endEdit(methodId);
		}
	}

	/**
	 * Cramer determinants for three unknowns by the rule of Sarrus: the three down-diagonal
	 * products minus the three up-diagonal products of the matrix with rows (x1 y1 z1), (x2 y2
	 * z2), (x3 y3 z3). determinantX, determinantY and determinantZ follow the same pattern with
	 * the constants in the x, y or z column. Nothing changes while the system is incomplete.
	 */
	public void computeDeterminants3() {
		if (this.isComplete()) {
    		determinantX = Expressions.combine(
					Expressions.multiply(constant1, coefficientY2, coefficientZ3),
					Expressions.multiply(constant3, coefficientY1, coefficientZ2),
					Expressions.multiply(constant2, coefficientY3, coefficientZ1));
    		// Each determinant is built in two steps: the positive products first, then the
    		// negated sum of the other three appended.
    		determinantX = Expressions.combine(
    				determinantX,
    	    		Expressions.negate(
    	    				Expressions.combine(
        					Expressions.multiply(constant3, coefficientY2, coefficientZ1),
        					Expressions.multiply(constant1, coefficientY3, coefficientZ2),
        					Expressions.multiply(constant2, coefficientY1, coefficientZ3))
    	    				));
        	
    		determinantY = Expressions.combine(
					Expressions.multiply(coefficientX1, constant2, coefficientZ3),
					Expressions.multiply(coefficientX3, constant1, coefficientZ2),
					Expressions.multiply(coefficientX2, constant3, coefficientZ1));
    		determinantY = Expressions.combine(
    				determinantY,
    	    		Expressions.negate(
    	    				Expressions.combine(
        					Expressions.multiply(coefficientX3, constant2, coefficientZ1),
        					Expressions.multiply(coefficientX1, constant3, coefficientZ2),
        					Expressions.multiply(coefficientX2, constant1, coefficientZ3))
    	    				));
        	
    		determinantZ = Expressions.combine(
					Expressions.multiply(coefficientX1, coefficientY2, constant3),
					Expressions.multiply(coefficientX3, coefficientY1, constant2),
					Expressions.multiply(coefficientX2, coefficientY3, constant1));
    		determinantZ = Expressions.combine(
    				determinantZ,
    	    		Expressions.negate(
    	    				Expressions.combine(
        					Expressions.multiply(coefficientX3, coefficientY2, constant1),
        					Expressions.multiply(coefficientX1, coefficientY3, constant2),
        					Expressions.multiply(coefficientX2, coefficientY1, constant3))
    	    				));
        	
    		determinant = Expressions.combine(
					Expressions.multiply(coefficientX1, coefficientY2, coefficientZ3),
					Expressions.multiply(coefficientX3, coefficientY1, coefficientZ2),
					Expressions.multiply(coefficientX2, coefficientY3, coefficientZ1));
    		determinant = Expressions.combine(
    				determinant,
    	    		Expressions.negate(
    	    				Expressions.combine(
        					Expressions.multiply(coefficientX3, coefficientY2, coefficientZ1),
        					Expressions.multiply(coefficientX1, coefficientY3, coefficientZ2),
        					Expressions.multiply(coefficientX2, coefficientY1, coefficientZ3))
    	    				));
        	
            // A zero main determinant clears all three results, as in the two-variable case.
            if (DoubleUtil.equal(determinant.evaluate(), 0.0) ) {
                this.resultX = null;
                this.resultY = null;
                this.resultZ = null;
            } else {
                this.resultX = new Expressions(determinantX.copy(), OpType.Division);
                ((Expressions) this.resultX).setRight(determinant.copy());
                this.resultX.normalize();
                this.resultY = new Expressions(determinantY.copy(), OpType.Division);
                ((Expressions) this.resultY).setRight(determinant.copy());
                this.resultY.normalize();
                this.resultZ = new Expressions(determinantZ.copy(), OpType.Division);
                ((Expressions) this.resultZ).setRight(determinant.copy());
                this.resultZ.normalize();
            }
		}
	}

	/**
	 * Three-unknown Cramer layout. For the main, x, y and z determinants it shows the matrix, the
	 * expansion and the value that computeDeterminants3 stored, which must therefore run first.
	 * Then come either the condition and verdict, or each result with duplicate final lines
	 * skipped.
	 */
	public void solveByDeterminants3() {
		if (this.isComplete()) {
			Variable var1;
			Variable var2;
	        Variable var3;
			Variable var4;
			Variable var5;
	        Variable var6;
			Variable var7;
			Variable var8;
	        Variable var9;

	    	int methodId = SolutionMethod.ByDeterminants.getCode();
	    	beginEdit(methodId);
			ArrayList<Hint> hints = getNotes(methodId);
			
			var1 = new Variable(FieldId.CoefficientX1, coefficientX1, formatter.getXName());
	        var2 = new Variable(FieldId.CoefficientY1, coefficientY1, formatter.getYName());
	        var3 = new Variable(FieldId.CoefficientZ1, coefficientZ1, formatter.getZName());
	        var4 = new Variable(FieldId.CoefficientX2, coefficientX2, formatter.getXName());
	        var5 = new Variable(FieldId.CoefficientY2, coefficientY2, formatter.getYName());
	        var6 = new Variable(FieldId.CoefficientZ2, coefficientZ2, formatter.getZName());
	        var7 = new Variable(FieldId.CoefficientX3, coefficientX3, formatter.getXName());
	        var8 = new Variable(FieldId.CoefficientY3, coefficientY3, formatter.getYName());
	        var9 = new Variable(FieldId.CoefficientZ3, coefficientZ3, formatter.getZName());

	        Expression a = Expressions.combine(var1.getExpression(), var2.getExpression(), var3.getExpression());
	        Expression b = Expressions.combine(var4.getExpression(), var5.getExpression(), var6.getExpression());
	        Expression c = Expressions.combine(var7.getExpression(), var8.getExpression(), var9.getExpression());
			
	        hints.add(new Hint(formatter.formatSystemWithThird(
	        		formatter.buildSummary(a.toText(), this.constant1.toText()),
					formatter.buildSummary(b.toText(), this.constant2.toText()),
					formatter.buildSummary(c.toText(), this.constant3.toText())
				)));
					        
	        hints.add(new Hint(formatter.formatMatrix3Values(
	        		SystemFormatter.Part.Main.ordinal(),
	        		var1.getValue(), var2.getValue(), var3.getValue(),
	        		var4.getValue(), var5.getValue(), var6.getValue(),
	        		var7.getValue(), var8.getValue(), var9.getValue())
	        ));

	        hints.add(new Hint(formatter.formatLines3Values(
	        		SystemFormatter.Part.Main.ordinal(),
	        		var1.getValue(), var2.getValue(), var3.getValue(),
	        		var4.getValue(), var5.getValue(), var6.getValue(),
	        		var7.getValue(), var8.getValue(), var9.getValue())
	        ));

	        hints.add(new Hint(formatter.buildSummary(formatter.getDeterminantLabel(SystemFormatter.Part.Main.ordinal()), determinant.toText())));
	        
	        hints.add(new Hint(formatter.formatMatrix3Values(
		            SystemFormatter.Part.X.ordinal(),
	        		this.constant1, var2.getValue(), var3.getValue(),
	        		this.constant2, var5.getValue(), var6.getValue(),
	        		this.constant3, var8.getValue(), var9.getValue())
		    ));

		    hints.add(new Hint(formatter.formatLines3Values(
		        SystemFormatter.Part.X.ordinal(),
        		this.constant1, var2.getValue(), var3.getValue(),
        		this.constant2, var5.getValue(), var6.getValue(),
        		this.constant3, var8.getValue(), var9.getValue())
		    ));

	        hints.add(new Hint(formatter.buildSummary(formatter.getDeterminantLabel(SystemFormatter.Part.X.ordinal()), determinantX.toText())));
	        
	        hints.add(new Hint(formatter.formatMatrix3Values(
		            SystemFormatter.Part.Y.ordinal(),
	        		var1.getValue(), this.constant1, var3.getValue(),
	        		var4.getValue(), this.constant2, var6.getValue(),
	        		var7.getValue(), this.constant3, var9.getValue())
		    ));

		    hints.add(new Hint(formatter.formatLines3Values(
		        SystemFormatter.Part.Y.ordinal(),
        		var1.getValue(), this.constant1, var3.getValue(),
        		var4.getValue(), this.constant2, var6.getValue(),
        		var7.getValue(), this.constant3, var9.getValue())
		    ));

	        hints.add(new Hint(formatter.buildSummary(formatter.getDeterminantLabel(SystemFormatter.Part.Y.ordinal()), determinantY.toText())));

	        hints.add(new Hint(formatter.formatMatrix3Values(
		            SystemFormatter.Part.Z.ordinal(),
	        		var1.getValue(), var2.getValue(), this.constant1,
	        		var4.getValue(), var5.getValue(), this.constant2,
	        		var7.getValue(), var8.getValue(), this.constant3)
		    ));

		    hints.add(new Hint(formatter.formatLines3Values(
		        SystemFormatter.Part.Z.ordinal(),
        		var1.getValue(), var2.getValue(), this.constant1,
        		var4.getValue(), var5.getValue(), this.constant2,
        		var7.getValue(), var8.getValue(), this.constant3)
		    ));

	        hints.add(new Hint(formatter.buildSummary(formatter.getDeterminantLabel(SystemFormatter.Part.Z.ordinal()), determinantZ.toText())));

	        // With a zero main determinant, all three numerators must be zero for the
	        // infinitely-many verdict.
	        if (DoubleUtil.equal(determinant.evaluate(), 0.0)) {
	            if (DoubleUtil.equal(determinantX.evaluate(), 0.0) 
		            		&& DoubleUtil.equal(determinantY.evaluate(), 0.0) 
		            		&& DoubleUtil.equal(determinantZ.evaluate(), 0.0) 
	            ) {
	            	hints.add(new Hint(formatter.formatZeroCondition(this.threeVariables)));
		            hints.add(new Hint(new String[] { TranslationHelper.translate("Nieskończenie wiele rozwiązań")}, 0, 1));
	            } else {
	            	hints.add(new Hint(formatter.formatDenominatorCondition(this.threeVariables)));
		            hints.add(new Hint(new String[] { TranslationHelper.translate("Brak rozwiązań")}, 0, 1));
	            }
	        } else {
	        	hints.add(new Hint(formatter.formatResult(FieldId.ResultX.ordinal())));

	        	hints.add(new Hint(formatter.formatResultWithValues(FieldId.ResultX.ordinal(), this.determinantX, this.determinant)));
	        	
	        	Hint hint = new Hint(formatter.buildSummary(formatter.getXName(), this.resultX.toText()));
	        	if (!hint.equals(hints.get(hints.size() - 1))) {
	        		hints.add(hint);
	        	}
	        	
	        	hints.add(new Hint(formatter.formatResult(FieldId.ResultY.ordinal())));

	        	hints.add(new Hint(formatter.formatResultWithValues(FieldId.ResultY.ordinal(), determinantY, determinant)));

	        	hint = new Hint(formatter.buildSummary(formatter.getYName(), this.resultY.toText()));
	        	if (!hint.equals(hints.get(hints.size() - 1))) {
	        		hints.add(hint);
	        	}
	        	
	        	hints.add(new Hint(formatter.formatResult(FieldId.ResultZ.ordinal())));

	        	hints.add(new Hint(formatter.formatResultWithValues(FieldId.ResultZ.ordinal(), determinantZ, determinant)));

	        	hint = new Hint(formatter.buildSummary(formatter.getZName(), this.resultZ.toText()));
	        	if (!hint.equals(hints.get(hints.size() - 1))) {
	        		hints.add(hint);
	        	}
	        }
	        
	        endEdit(methodId);
	    }
	}

	/**
	 * Solves three unknowns by expressing one pivot term from one equation, substituting it into
	 * the other two, and handing the reduced pair to a two-variable EquationSystem. That
	 * sub-system's opposite-coefficient or substitution hints are appended, followed by
	 * back-substitution for the pivot. Final values come from resultX, resultY and resultZ, so
	 * computeDeterminants3 must run first.
	 */
	public void solveMixed() {
		if (this.isComplete()) {
			Variable var1;
			Variable var2;
	        Variable var3;
			Variable var4;
			Variable var5;
	        Variable var6;
			Variable var7;
			Variable var8;
	        Variable var9;

    		var1 = new Variable(FieldId.CoefficientX1, coefficientX1, formatter.getXName());
	        var2 = new Variable(FieldId.CoefficientY1, coefficientY1, formatter.getYName());
	        var3 = new Variable(FieldId.CoefficientZ1, coefficientZ1, formatter.getZName());
	        var4 = new Variable(FieldId.CoefficientX2, coefficientX2, formatter.getXName());
	        var5 = new Variable(FieldId.CoefficientY2, coefficientY2, formatter.getYName());
	        var6 = new Variable(FieldId.CoefficientZ2, coefficientZ2, formatter.getZName());
	        var7 = new Variable(FieldId.CoefficientX3, coefficientX3, formatter.getXName());
	        var8 = new Variable(FieldId.CoefficientY3, coefficientY3, formatter.getYName());
	        var9 = new Variable(FieldId.CoefficientZ3, coefficientZ3, formatter.getZName());
			
	    	int methodId = SolutionMethod.Mixed.getCode();
	    	beginEdit(methodId);
			ArrayList<Hint> hints = getNotes(methodId);

			// pivot is the term eliminated first, rest the other terms of its equation (row)
			Variable pivot = null;
			// rest starts at 0 so that single-unknown rows, which never set it, subtract nothing.
			Expression rest = new Constant(0L);
			int row = 1;
			boolean degenerate = false;
			// the pivot's equation already reads pivot = constant
			boolean alreadySolved = false;
			// An unknown absent from all three equations leaves no sub-system to solve, so only
			// the starting system and the verdict are shown.
			if   (   ( DoubleUtil.equal(var1.getNumericValue(), 0.0) && DoubleUtil.equal(var4.getNumericValue(), 0.0) && DoubleUtil.equal(var7.getNumericValue(), 0.0) ) 
	        	|| ( DoubleUtil.equal(var2.getNumericValue(), 0.0) && DoubleUtil.equal(var5.getNumericValue(), 0.0) && DoubleUtil.equal(var8.getNumericValue(), 0.0) ) 
	        	|| ( DoubleUtil.equal(var3.getNumericValue(), 0.0) && DoubleUtil.equal(var6.getNumericValue(), 0.0) && DoubleUtil.equal(var9.getNumericValue(), 0.0) ) ) {
	        	degenerate = true;
        	} else if ( DoubleUtil.equal(var2.getNumericValue(), 0.0) && DoubleUtil.equal(var3.getNumericValue(), 0.0) ) {
        		alreadySolved = DoubleUtil.equal(var1.getNumericValue(), 1.0);
	        	pivot = var1;
	        } else if ( DoubleUtil.equal(var1.getNumericValue(), 0.0) && DoubleUtil.equal(var3.getNumericValue(), 0.0) ) {
        		alreadySolved = DoubleUtil.equal(var2.getNumericValue(), 1.0);
	        	pivot = var2;
	        } else if ( DoubleUtil.equal(var1.getNumericValue(), 0.0) && DoubleUtil.equal(var2.getNumericValue(), 0.0) ) {
        		alreadySolved = DoubleUtil.equal(var3.getNumericValue(), 1.0);
	        	pivot = var3;
	        } else if ( DoubleUtil.equal(var5.getNumericValue(), 0.0) && DoubleUtil.equal(var6.getNumericValue(), 0.0) ) {
	        	row = 2;
        		alreadySolved = DoubleUtil.equal(var4.getNumericValue(), 1.0);
	        	pivot = var4;
	        } else if ( DoubleUtil.equal(var4.getNumericValue(), 0.0) && DoubleUtil.equal(var6.getNumericValue(), 0.0) ) {
	        	row = 2;
        		alreadySolved = DoubleUtil.equal(var5.getNumericValue(), 1.0);
	        	pivot = var5;
	        } else if ( DoubleUtil.equal(var4.getNumericValue(), 0.0) && DoubleUtil.equal(var5.getNumericValue(), 0.0) ) {
	        	row = 2;
        		alreadySolved = DoubleUtil.equal(var6.getNumericValue(), 1.0);
	        	pivot = var6;
	        } else if ( DoubleUtil.equal(var8.getNumericValue(), 0.0) && DoubleUtil.equal(var9.getNumericValue(), 0.0) ) {
	        	row = 3;
        		alreadySolved = DoubleUtil.equal(var7.getNumericValue(), 1.0);
	        	pivot = var7;
	        } else if ( DoubleUtil.equal(var7.getNumericValue(), 0.0) && DoubleUtil.equal(var9.getNumericValue(), 0.0) ) {
	        	row = 3;
        		alreadySolved = DoubleUtil.equal(var8.getNumericValue(), 1.0);
	        	pivot = var8;
	        } else if ( DoubleUtil.equal(var7.getNumericValue(), 0.0) && DoubleUtil.equal(var8.getNumericValue(), 0.0) ) {
	        	row = 3;
        		alreadySolved = DoubleUtil.equal(var9.getNumericValue(), 1.0);
	        	pivot = var9;
	        } else if ( DoubleUtil.equal(var3.getNumericValue(), 1.0)) {
	            // After that, a coefficient of 1 is preferred, then -1, then any non-zero integer, then one
	            // where Expressions.isVariable holds. Within each rank z comes before y before x,
	            // and row 1 before rows 2 and 3.
	            rest = Expressions.combine(var1.getExpression(), var2.getExpression());
	        	pivot = var3;
	        } else if ( DoubleUtil.equal(var6.getNumericValue(), 1.0)) {
	        	row = 2;
	            rest = Expressions.combine(var4.getExpression(), var5.getExpression());
	        	pivot = var6;
	        } else if ( DoubleUtil.equal(var9.getNumericValue(), 1.0)) {
	        	row = 3;
	            rest = Expressions.combine(var7.getExpression(), var8.getExpression());
	        	pivot = var9;
	        } else if ( DoubleUtil.equal(var2.getNumericValue(), 1.0)) {
	            rest = Expressions.combine(var1.getExpression(), var3.getExpression());
	        	pivot = var2;
	        } else if ( DoubleUtil.equal(var5.getNumericValue(), 1.0)) {
	        	row = 2;
	            rest = Expressions.combine(var4.getExpression(), var6.getExpression());
	        	pivot = var5;
	        } else if ( DoubleUtil.equal(var8.getNumericValue(), 1.0)) {
	        	row = 3;
	            rest = Expressions.combine(var7.getExpression(), var9.getExpression());
	        	pivot = var8;
	        } else if ( DoubleUtil.equal(var1.getNumericValue(), 1.0)) {
	            rest = Expressions.combine(var2.getExpression(), var3.getExpression());
	        	pivot = var1;
	        } else if ( DoubleUtil.equal(var4.getNumericValue(), 1.0)) {
	        	row = 2;
	            rest = Expressions.combine(var5.getExpression(), var6.getExpression());
	        	pivot = var4;
	        } else if ( DoubleUtil.equal(var7.getNumericValue(), 1.0)) {
	        	row = 3;
	            rest = Expressions.combine(var8.getExpression(), var9.getExpression());
	        	pivot = var7;
	        } else if ( DoubleUtil.equal(var3.getNumericValue(), -1.0)) {
	            rest = Expressions.combine(var1.getExpression(), var2.getExpression());
	        	pivot = var3;
	        } else if ( DoubleUtil.equal(var6.getNumericValue(), -1.0)) {
	        	row = 2;
	            rest = Expressions.combine(var4.getExpression(), var5.getExpression());
	        	pivot = var6;
	        } else if ( DoubleUtil.equal(var9.getNumericValue(), -1.0)) {
	        	row = 3;
	            rest = Expressions.combine(var7.getExpression(), var8.getExpression());
	        	pivot = var9;
	        } else if ( DoubleUtil.equal(var2.getNumericValue(), -1.0)) {
	            rest = Expressions.combine(var1.getExpression(), var3.getExpression());
	        	pivot = var2;
	        } else if ( DoubleUtil.equal(var5.getNumericValue(), -1.0)) {
	        	row = 2;
	            rest = Expressions.combine(var4.getExpression(), var6.getExpression());
	        	pivot = var5;
	        } else if ( DoubleUtil.equal(var8.getNumericValue(), -1.0)) {
	        	row = 3;
	            rest = Expressions.combine(var7.getExpression(), var9.getExpression());
	        	pivot = var8;
	        } else if ( DoubleUtil.equal(var1.getNumericValue(), -1.0)) {
	            rest = Expressions.combine(var2.getExpression(), var3.getExpression());
	        	pivot = var1;
	        } else if ( DoubleUtil.equal(var4.getNumericValue(), -1.0)) {
	        	row = 2;
	            rest = Expressions.combine(var5.getExpression(), var6.getExpression());
	        	pivot = var4;
	        } else if ( DoubleUtil.equal(var7.getNumericValue(), -1.0)) {
	        	row = 3;
	            rest = Expressions.combine(var8.getExpression(), var9.getExpression());
	        	pivot = var7;
            } else if ( DoubleUtil.isInteger(var3.getNumericValue()) && !DoubleUtil.equal(var3.getNumericValue(), 0.0)) {
	            rest = Expressions.combine(var1.getExpression(), var2.getExpression());
	        	pivot = var3;
            } else if ( DoubleUtil.isInteger(var6.getNumericValue()) && !DoubleUtil.equal(var6.getNumericValue(), 0.0)) {
	        	row = 2;
	            rest = Expressions.combine(var4.getExpression(), var5.getExpression());
	        	pivot = var6;
            } else if ( DoubleUtil.isInteger(var9.getNumericValue()) && !DoubleUtil.equal(var9.getNumericValue(), 0.0)) {
	        	row = 3;
	            rest = Expressions.combine(var7.getExpression(), var8.getExpression());
	        	pivot = var9;
            } else if ( DoubleUtil.isInteger(var2.getNumericValue()) && !DoubleUtil.equal(var2.getNumericValue(), 0.0)) {
	            rest = Expressions.combine(var1.getExpression(), var3.getExpression());
	        	pivot = var2;
            } else if ( DoubleUtil.isInteger(var5.getNumericValue()) && !DoubleUtil.equal(var5.getNumericValue(), 0.0)) {
	        	row = 2;
	            rest = Expressions.combine(var4.getExpression(), var6.getExpression());
	        	pivot = var5;
            } else if ( DoubleUtil.isInteger(var8.getNumericValue()) && !DoubleUtil.equal(var8.getNumericValue(), 0.0)) {
	        	row = 3;
	            rest = Expressions.combine(var7.getExpression(), var9.getExpression());
	        	pivot = var8;
            } else if ( DoubleUtil.isInteger(var1.getNumericValue()) && !DoubleUtil.equal(var1.getNumericValue(), 0.0)) {
	            rest = Expressions.combine(var2.getExpression(), var3.getExpression());
	        	pivot = var1;
            } else if ( DoubleUtil.isInteger(var4.getNumericValue()) && !DoubleUtil.equal(var4.getNumericValue(), 0.0)) {
	        	row = 2;
	            rest = Expressions.combine(var5.getExpression(), var6.getExpression());
	        	pivot = var4;
            } else if ( DoubleUtil.isInteger(var7.getNumericValue()) && !DoubleUtil.equal(var7.getNumericValue(), 0.0)) {
	        	row = 3;
	            rest = Expressions.combine(var8.getExpression(), var9.getExpression());
	        	pivot = var7;
            } else if ( Expressions.isVariable(var3.getValue())) {
	            rest = Expressions.combine(var1.getExpression(), var2.getExpression());
	        	pivot = var3;
            } else if ( Expressions.isVariable(var6.getValue())) {
	        	row = 2;
	            rest = Expressions.combine(var4.getExpression(), var5.getExpression());
	        	pivot = var6;
            } else if ( Expressions.isVariable(var9.getValue())) {
	        	row = 3;
	            rest = Expressions.combine(var7.getExpression(), var8.getExpression());
	        	pivot = var9;
            } else if ( Expressions.isVariable(var2.getValue())) {
	            rest = Expressions.combine(var1.getExpression(), var3.getExpression());
	        	pivot = var2;
            } else if ( Expressions.isVariable(var5.getValue())) {
	        	row = 2;
	            rest = Expressions.combine(var4.getExpression(), var6.getExpression());
	        	pivot = var5;
            } else if ( Expressions.isVariable(var8.getValue())) {
	        	row = 3;
	            rest = Expressions.combine(var7.getExpression(), var9.getExpression());
	        	pivot = var8;
            } else if ( Expressions.isVariable(var1.getValue())) {
	            rest = Expressions.combine(var2.getExpression(), var3.getExpression());
	        	pivot = var1;
            } else if ( Expressions.isVariable(var4.getValue())) {
	        	row = 2;
	            rest = Expressions.combine(var5.getExpression(), var6.getExpression());
	        	pivot = var4;
            } else if ( Expressions.isVariable(var7.getValue())) {
	        	row = 3;
	            rest = Expressions.combine(var8.getExpression(), var9.getExpression());
	        	pivot = var7;
	        } else if (DoubleUtil.equal(var3.getNumericValue(), 0.0)) {
	            // If no rule matches, z of the first equation is the pivot, or y when z is 0.
	            rest = Expressions.combine(var1.getExpression(), var3.getExpression());
	        	pivot = var2;
	        } else {
	            rest = Expressions.combine(var1.getExpression(), var2.getExpression());
	        	pivot = var3;
	        }		
		    
	        // The three left sides as entered. They are shown in the first hint and later reused
	        // when the pivot is substituted.
	        Expression a = Expressions.combine(var1.getExpression(), var2.getExpression(), var3.getExpression());
	        Expression b = Expressions.combine(var4.getExpression(), var5.getExpression(), var6.getExpression());
	        Expression c = Expressions.combine(var7.getExpression(), var8.getExpression(), var9.getExpression());
			
	        hints.add(new Hint(formatter.formatSystemWithThird(
	        		formatter.buildSummary(a.toText(), this.constant1.toText()),
					formatter.buildSummary(b.toText(), this.constant2.toText()),
					formatter.buildSummary(c.toText(), this.constant3.toText())
				)));
	        
			if (!degenerate) {
				// the pivot is eliminated from the other two equations, giving a two-variable system
				EquationSystem subSystem = new EquationSystem(false);
				Expression newX1, newY1, newX2, newY2, newConstant1, newConstant2;
				// Each new coefficient is another equation's coefficient minus (that equation's
				// pivot-unknown coefficient × pivot-row coefficient / pivot), which subtracts the
				// pivot row scaled to cancel the pivot. Worked, with pivot z in row 1 of x + y + z
				// = 6 and 2x + 3y + 4z = 20: newX1 = 2 − 4·1/1 = −2, newY1 = 3 − 4·1/1 = −1 and
				// newConstant1 = 20 − 4·6/1 = −4.
				if (pivot.isX()) {
					subSystem.setTexts(formatter.getYName(), formatter.getZName(), null);
					if (row == 1) {
						newX1 = Expressions.combine(var5.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var4.getValue(), var2.getValue()), pivot.getValue().copy())));
						newY1 = Expressions.combine(var6.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var4.getValue(), var3.getValue()), pivot.getValue().copy())));
						newX2 = Expressions.combine(var8.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var7.getValue(), var2.getValue()), pivot.getValue().copy())));
						newY2 = Expressions.combine(var9.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var7.getValue(), var3.getValue()), pivot.getValue().copy())));
						newConstant1 = Expressions.combine(this.constant2, Expressions.negate(Expressions.divide(Expressions.multiply(var4.getValue(), this.constant1), pivot.getValue().copy())));
						newConstant2 = Expressions.combine(this.constant3, Expressions.negate(Expressions.divide(Expressions.multiply(var7.getValue(), this.constant1), pivot.getValue().copy())));
					} else if (row == 2) {
						newX1 = Expressions.combine(var2.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var1.getValue(), var5.getValue()), pivot.getValue().copy())));
						newY1 = Expressions.combine(var3.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var1.getValue(), var6.getValue()), pivot.getValue().copy())));
						newX2 = Expressions.combine(var8.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var7.getValue(), var5.getValue()), pivot.getValue().copy())));
						newY2 = Expressions.combine(var9.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var7.getValue(), var6.getValue()), pivot.getValue().copy())));
						newConstant1 = Expressions.combine(this.constant1, Expressions.negate(Expressions.divide(Expressions.multiply(var1.getValue(), this.constant2), pivot.getValue().copy())));
						newConstant2 = Expressions.combine(this.constant3, Expressions.negate(Expressions.divide(Expressions.multiply(var7.getValue(), this.constant2), pivot.getValue().copy())));
					} else {
						newX1 = Expressions.combine(var2.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var1.getValue(), var8.getValue()), pivot.getValue().copy())));
						newY1 = Expressions.combine(var3.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var1.getValue(), var9.getValue()), pivot.getValue().copy())));
						newX2 = Expressions.combine(var5.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var4.getValue(), var8.getValue()), pivot.getValue().copy())));
						newY2 = Expressions.combine(var6.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var4.getValue(), var9.getValue()), pivot.getValue().copy())));
						newConstant1 = Expressions.combine(this.constant1, Expressions.negate(Expressions.divide(Expressions.multiply(var1.getValue(), this.constant3), pivot.getValue().copy())));
						newConstant2 = Expressions.combine(this.constant2, Expressions.negate(Expressions.divide(Expressions.multiply(var4.getValue(), this.constant3), pivot.getValue().copy())));
					}
				} else if (pivot.isY()) {
					subSystem.setTexts(formatter.getXName(), formatter.getZName(), null);
					if (row == 1) {
						newX1 = Expressions.combine(var4.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var5.getValue(), var1.getValue()), pivot.getValue().copy())));
						newY1 = Expressions.combine(var6.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var5.getValue(), var3.getValue()), pivot.getValue().copy())));
						newX2 = Expressions.combine(var7.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var8.getValue(), var1.getValue()), pivot.getValue().copy())));
						newY2 = Expressions.combine(var9.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var8.getValue(), var3.getValue()), pivot.getValue().copy())));
						newConstant1 = Expressions.combine(this.constant2, Expressions.negate(Expressions.divide(Expressions.multiply(var5.getValue(), this.constant1), pivot.getValue().copy())));
						newConstant2 = Expressions.combine(this.constant3, Expressions.negate(Expressions.divide(Expressions.multiply(var8.getValue(), this.constant1), pivot.getValue().copy())));
					} else if (row == 2) {
						newX1 = Expressions.combine(var1.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var2.getValue(), var4.getValue()), pivot.getValue().copy())));
						newY1 = Expressions.combine(var3.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var2.getValue(), var6.getValue()), pivot.getValue().copy())));
						newX2 = Expressions.combine(var7.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var8.getValue(), var4.getValue()), pivot.getValue().copy())));
						newY2 = Expressions.combine(var9.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var8.getValue(), var6.getValue()), pivot.getValue().copy())));
						newConstant1 = Expressions.combine(this.constant1, Expressions.negate(Expressions.divide(Expressions.multiply(var2.getValue(), this.constant2), pivot.getValue().copy())));
						newConstant2 = Expressions.combine(this.constant3, Expressions.negate(Expressions.divide(Expressions.multiply(var8.getValue(), this.constant2), pivot.getValue().copy())));
					} else {
						newX1 = Expressions.combine(var1.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var2.getValue(), var7.getValue()), pivot.getValue().copy())));
						newY1 = Expressions.combine(var3.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var2.getValue(), var9.getValue()), pivot.getValue().copy())));
						newX2 = Expressions.combine(var4.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var5.getValue(), var7.getValue()), pivot.getValue().copy())));
						newY2 = Expressions.combine(var6.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var5.getValue(), var9.getValue()), pivot.getValue().copy())));
						newConstant1 = Expressions.combine(this.constant1, Expressions.negate(Expressions.divide(Expressions.multiply(var2.getValue(), this.constant3), pivot.getValue().copy())));
						newConstant2 = Expressions.combine(this.constant2, Expressions.negate(Expressions.divide(Expressions.multiply(var5.getValue(), this.constant3), pivot.getValue().copy())));
					}
				} else {
					subSystem.setTexts(formatter.getXName(), formatter.getYName(), null);
					if (row == 1) {
						newX1 = Expressions.combine(var4.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var6.getValue(), var1.getValue()), pivot.getValue().copy())));
						newY1 = Expressions.combine(var5.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var6.getValue(), var2.getValue()), pivot.getValue().copy())));
						newX2 = Expressions.combine(var7.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var9.getValue(), var1.getValue()), pivot.getValue().copy())));
						newY2 = Expressions.combine(var8.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var9.getValue(), var2.getValue()), pivot.getValue().copy())));
						newConstant1 = Expressions.combine(this.constant2, Expressions.negate(Expressions.divide(Expressions.multiply(var6.getValue(), this.constant1), pivot.getValue().copy())));
						newConstant2 = Expressions.combine(this.constant3, Expressions.negate(Expressions.divide(Expressions.multiply(var9.getValue(), this.constant1), pivot.getValue().copy())));
					} else if (row == 2) {
						newX1 = Expressions.combine(var1.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var3.getValue(), var4.getValue()), pivot.getValue().copy())));
						newY1 = Expressions.combine(var2.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var3.getValue(), var5.getValue()), pivot.getValue().copy())));
						newX2 = Expressions.combine(var7.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var9.getValue(), var4.getValue()), pivot.getValue().copy())));
						newY2 = Expressions.combine(var8.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var9.getValue(), var5.getValue()), pivot.getValue().copy())));
						newConstant1 = Expressions.combine(this.constant1, Expressions.negate(Expressions.divide(Expressions.multiply(var3.getValue(), this.constant2), pivot.getValue().copy())));
						newConstant2 = Expressions.combine(this.constant3, Expressions.negate(Expressions.divide(Expressions.multiply(var9.getValue(), this.constant2), pivot.getValue().copy())));
					} else {
						newX1 = Expressions.combine(var1.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var3.getValue(), var7.getValue()), pivot.getValue().copy())));
						newY1 = Expressions.combine(var2.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var3.getValue(), var8.getValue()), pivot.getValue().copy())));
						newX2 = Expressions.combine(var4.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var6.getValue(), var7.getValue()), pivot.getValue().copy())));
						newY2 = Expressions.combine(var5.getValue(), Expressions.negate(Expressions.divide(Expressions.multiply(var6.getValue(), var8.getValue()), pivot.getValue().copy())));
						newConstant1 = Expressions.combine(this.constant1, Expressions.negate(Expressions.divide(Expressions.multiply(var3.getValue(), this.constant3), pivot.getValue().copy())));
						newConstant2 = Expressions.combine(this.constant2, Expressions.negate(Expressions.divide(Expressions.multiply(var6.getValue(), this.constant3), pivot.getValue().copy())));
					}
				}

				// setField assigns without reporting changes. The sub-system's onChanged below
				// then computes its own determinants and runs all four two-variable solvers.
				subSystem.setField(FieldId.CoefficientX1.ordinal(), newX1);
				subSystem.setField(FieldId.CoefficientY1.ordinal(), newY1);
				subSystem.setField(FieldId.CoefficientX2.ordinal(), newX2);
				subSystem.setField(FieldId.CoefficientY2.ordinal(), newY2);
				subSystem.setField(FieldId.Constant1.ordinal(), newConstant1);
				subSystem.setField(FieldId.Constant2.ordinal(), newConstant2);

				// The pivot row solved for the pivot term: its constant minus rest. For x + y + z
				// = 6 with pivot z this gives 6 − (x + y), and because the pivot is 1 no division
				// follows.
				Expression expressed = Expressions.combine(getConstantByIndex((short) row), Expressions.negate(rest));
				
				// An equation that already reads pivot = constant is not repeated in factor form.
				if (!alreadySolved) {
					if (row == 1) {
						hints.add(new Hint(formatter.formatSystemWithThird(
			                    formatter.formatFactor(pivot.getExpression(), expressed, pivot.getValue(), OpType.Division),
			                    formatter.buildSummary(b.toText(), this.constant2.toText()),
			                    formatter.buildSummary(c.toText(), this.constant3.toText()))));
					} else if (row == 2) {
						hints.add(new Hint(formatter.formatSystemWithThird(
			                    formatter.buildSummary(a.toText(), this.constant1.toText()),
			                    formatter.formatFactor(pivot.getExpression(), expressed, pivot.getValue(), OpType.Division),
			                    formatter.buildSummary(c.toText(), this.constant3.toText()))));
					} else {
						hints.add(new Hint(formatter.formatSystemWithThird(
			                    formatter.buildSummary(a.toText(), this.constant1.toText()),
			                    formatter.buildSummary(b.toText(), this.constant2.toText()),
			                    formatter.formatFactor(pivot.getExpression(), expressed, pivot.getValue(), OpType.Division))));
					}
				}
		        
				// Divides by the pivot coefficient unless it is 1 and shows the pivot row as pivot
				// = expressed.
				if (!DoubleUtil.equal(pivot.getNumericValue(), 1.0) ) {
		        	expressed = new Expressions(expressed, OpType.Division);
		        	((Expressions) expressed).setRight(pivot.getValue().copy());
		        	expressed.normalize();
		        	if (row == 1) {
			        	hints.add(new Hint(formatter.formatSystemWithThird(
			                    formatter.buildSummary(pivot.getName(), expressed.toText()),
			                    formatter.buildSummary(b.toText(), this.constant2.toText()),
			                    formatter.buildSummary(c.toText(), this.constant3.toText()))));
		        	} else if (row == 2) {
			        	hints.add(new Hint(formatter.formatSystemWithThird(
			                    formatter.buildSummary(a.toText(), this.constant1.toText()),
			                    formatter.buildSummary(pivot.getName(), expressed.toText()),
			                    formatter.buildSummary(c.toText(), this.constant3.toText()))));
		        	} else {
			        	hints.add(new Hint(formatter.formatSystemWithThird(
			                    formatter.buildSummary(a.toText(), this.constant1.toText()),
			                    formatter.buildSummary(b.toText(), this.constant2.toText()),
			                    formatter.buildSummary(pivot.getName(), expressed.toText()))));
		        	}
				}
				
				// expressed is substituted for the pivot's name in the two other equations. The
				// resulting pair is shown first as substituted and then after normalize, and the
				// pivot row is left out of the displayed pair.
				if (row == 1) {
					b.substitute(pivot.getName()[0], expressed);
					c.substitute(pivot.getName()[0], expressed);
					hints.add(new Hint(formatter.formatSystem(
		                    formatter.buildSummary(b.toText(), this.constant2.toText()),
		                    formatter.buildSummary(c.toText(), this.constant3.toText()))));
					b.normalize();
					c.normalize();
					hints.add(new Hint(formatter.formatSystem(
		                    formatter.buildSummary(b.toText(), this.constant2.toText()),
		                    formatter.buildSummary(c.toText(), this.constant3.toText()))));
				} else if (row == 2) {
					a.substitute(pivot.getName()[0], expressed);
					c.substitute(pivot.getName()[0], expressed);
					hints.add(new Hint(formatter.formatSystem(
		                    formatter.buildSummary(a.toText(), this.constant1.toText()),
		                    formatter.buildSummary(c.toText(), this.constant3.toText()))));
					a.normalize();
					c.normalize();
					hints.add(new Hint(formatter.formatSystem(
		                    formatter.buildSummary(a.toText(), this.constant1.toText()),
		                    formatter.buildSummary(c.toText(), this.constant3.toText()))));
				} else {
					a.substitute(pivot.getName()[0], expressed);
					b.substitute(pivot.getName()[0], expressed);
					hints.add(new Hint(formatter.formatSystem(
		                    formatter.buildSummary(a.toText(), this.constant1.toText()),
		                    formatter.buildSummary(b.toText(), this.constant2.toText()))));
					a.normalize();
					b.normalize();
					hints.add(new Hint(formatter.formatSystem(
		                    formatter.buildSummary(a.toText(), this.constant1.toText()),
		                    formatter.buildSummary(b.toText(), this.constant2.toText()))));
				}

				// Runs the sub-system's full solve so that its note groups are filled. The
				// sub-system's results stay on that instance, separate from this system's results.
				subSystem.onChanged();
				
				ArrayList<Hint> subHints = null;
				// When all four reduced coefficients are non-zero, the opposite-coefficient
				// walkthrough is borrowed. If any of them is zero, the substitution walkthrough is
				// used instead, because it handles an equation with one unknown directly.
				if (!(DoubleUtil.equal(subSystem.getCoefficientX1().evaluate(), 0.0) || DoubleUtil.equal(subSystem.getCoefficientX2().evaluate(), 0.0) 
						|| DoubleUtil.equal(subSystem.getCoefficientY1().evaluate(), 0.0) || DoubleUtil.equal(subSystem.getCoefficientY2().evaluate(), 0.0))) {
					subHints = subSystem.getNotes(SolutionMethod.ByOpposite.getCode());
				} else {
					subHints = subSystem.getNotes(SolutionMethod.BySubstitution.getCode());
				}
					
				if (subHints != null && subHints.size() > 0) {
					this.addNotes(methodId, subHints, 0, true);
				}
				
				// The pivot's value is found by putting the other two results into expressed. That
				// line is skipped when rest evaluates to zero, because expressed is then only a
				// constant.
				if (this.hasResults()) {
					Expression substituted = pivot.isX()
							? expressed.substitute(var2.getNameForm(), this.resultY).substitute(var3.getNameForm(), this.resultZ)
							: pivot.isY()
								? expressed.substitute(var1.getNameForm(), this.resultX).substitute(var3.getNameForm(), this.resultZ)
								: expressed.substitute(var1.getNameForm(), this.resultX).substitute(var2.getNameForm(), this.resultY);
					if (!DoubleUtil.equal(rest.evaluate(), 0.0))
						hints.add(new Hint(formatter.buildSummary(pivot.getName(), substituted.toText())));
		            
					hints.add(new Hint(formatter.buildSummary(
		                    pivot.getName(),
		                    pivot.isX() ? this.resultX.toText() : (pivot.isY() ? this.resultY.toText() : this.resultZ.toText())
		                    )));
				}
			}
			// Without results, all three numerators must be zero for the infinitely-many verdict;
			// otherwise the no-solution verdict is added.
			if (!this.hasResults()) {
	            if (DoubleUtil.equal(this.determinantX.evaluate(), 0.0) 
	            		&& DoubleUtil.equal(this.determinantY.evaluate(), 0.0) 
	            		&& DoubleUtil.equal(this.determinantZ.evaluate(), 0.0) 
	            ) {
	            	hints.add(new Hint(new String[] { TranslationHelper.translate("Nieskończenie wiele rozwiązań")}, 0, 1));
	            } else {
	            	hints.add(new Hint(new String[] { TranslationHelper.translate("Brak rozwiązań")}, 0, 1));
	            }
			}
			endEdit(methodId);
	    }
	}
		
	/**
	 * Returns the constant of equation 1, 2 or 3, or null for any other index.
	 */
	private Expression getConstantByIndex(short index) {
	    return (index == 1) ? this.constant1 : ((index == 2) ? this.constant2 : ((index == 3) ? this.constant3 : null));
	}

	/**
	 * Returns the reference sections with the general formulas for two and three unknowns
	 */
	@Override
	public ArrayList<app.algebra.Section> getSections() {
		// Built from the formatter's general formulas alone, so the entered values play no part.
		ArrayList<app.algebra.Section> sections = new ArrayList<app.algebra.Section>();
		app.algebra.Section aSection = new app.algebra.Section();

		aSection.setTitle(TranslationHelper.translate("Dwie niewiadome"));
		aSection.addHint(new Hint(formatter.formatSystem(formatter.formatEquation(1, false), formatter.formatEquation(2, false)), 1));
	
        aSection.addHint(new Hint(formatter.formatSolution(SystemFormatter.Part.Main.ordinal())));
        aSection.addHint(new Hint(formatter.formatSolutionFormulaBlank(SystemFormatter.Part.Main.ordinal()), 1));
        aSection.addHint(new Hint(formatter.formatSolution(SystemFormatter.Part.X.ordinal())));
        aSection.addHint(new Hint(formatter.formatSolutionFormulaBlank(SystemFormatter.Part.X.ordinal()), 1));
        aSection.addHint(new Hint(formatter.formatSolution(SystemFormatter.Part.Y.ordinal())));
        aSection.addHint(new Hint(formatter.formatSolutionFormulaBlank(SystemFormatter.Part.Y.ordinal()), 1));

        // The condition line is a translated prefix followed by the parts of "main determinant ≠
        // 0". The same array is reused as the condition line in the three-unknown section.
        ArrayList<String> namesList = new ArrayList<String>();
        namesList.add(TranslationHelper.translate("Dla "));
        String[] text = formatter.buildExpression(formatter.getDeterminantLabel(SystemFormatter.Part.Main.ordinal()), new Constant(0L), null, false, ComparisonOperator.NotEqual);
        for (int i = 0; i <= text.length - 1; i++) {
            namesList.add(text[i]);
        }

        String[] result = new String[namesList.size()];
        namesList.toArray(result);
        aSection.addHint(new Hint(result));
        
		aSection.addHint(new Hint(formatter.formatResult(FieldId.ResultX.ordinal())));
	
		aSection.addHint(new Hint(formatter.formatResult(FieldId.ResultY.ordinal()), 1));

		aSection.addHint(new Hint(formatter.formatDenominatorCondition(false)));

		aSection.addHint(new Hint(new String[] {TranslationHelper.translate("Brak rozwiązań")}, 1));

		aSection.addHint(new Hint(formatter.formatZeroCondition(false)));

		aSection.addHint(new Hint(new String[] {TranslationHelper.translate("Nieskończenie wiele rozwiązań")}));

		sections.add(aSection);

		aSection = new app.algebra.Section();
		aSection.setTitle(TranslationHelper.translate("Trzy niewiadome"));
		
		// The three-unknown section repeats the same sequence: general system, the four Cramer
		// matrices with their expansions, the condition, the three results and the two degenerate
		// cases.
		aSection.addHint(new Hint(formatter.formatSystemWithThird(formatter.formatEquation(1, true), formatter.formatEquation(2, true), formatter.formatEquation(3, true)), 1));

        aSection.addHint(new Hint(formatter.formatMatrix3(SystemFormatter.Part.Main.ordinal())));
        aSection.addHint(new Hint(formatter.formatLines3(SystemFormatter.Part.Main.ordinal()), 1));
        aSection.addHint(new Hint(formatter.formatMatrix3(SystemFormatter.Part.X.ordinal())));
        aSection.addHint(new Hint(formatter.formatLines3(SystemFormatter.Part.X.ordinal()), 1));
        aSection.addHint(new Hint(formatter.formatMatrix3(SystemFormatter.Part.Y.ordinal())));
        aSection.addHint(new Hint(formatter.formatLines3(SystemFormatter.Part.Y.ordinal()), 1));
        aSection.addHint(new Hint(formatter.formatMatrix3(SystemFormatter.Part.Z.ordinal())));
        aSection.addHint(new Hint(formatter.formatLines3(SystemFormatter.Part.Z.ordinal()), 1));
        
        aSection.addHint(new Hint(result));

		aSection.addHint(new Hint(formatter.formatResult(FieldId.ResultX.ordinal())));

        aSection.addHint(new Hint(formatter.formatResult(FieldId.ResultY.ordinal())));
        
        aSection.addHint(new Hint(formatter.formatResult(FieldId.ResultZ.ordinal()), 1));

		aSection.addHint(new Hint(formatter.formatDenominatorCondition(true)));

		aSection.addHint(new Hint(new String[] {TranslationHelper.translate("Brak rozwiązań")}, 1));

		aSection.addHint(new Hint(formatter.formatZeroCondition(true)));

		aSection.addHint(new Hint(new String[] {TranslationHelper.translate("Nieskończenie wiele rozwiązań")}));
        
		sections.add(aSection);

		return sections;
	}

}
