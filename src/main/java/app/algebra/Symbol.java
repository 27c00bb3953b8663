/*
 * Represents a named symbol that carries a Fraction value and combines it with other Expression
 * nodes. It mostly changes that value in place and builds Expressions trees (Addition,
 * Multiplication, Division) around it. splitOutInteger moves the whole part of an improper or
 * negative value into a new node, and the merging in differentiate and add builds on it. Many
 * methods change both this symbol and the Expressions passed in, so callers must copy() first when
 * the inputs have to survive. For display names, the name or the alias list is handed to
 * Markup.annotate unless the symbol is frozen.
 */
package app.algebra;

import java.util.ArrayList;
import java.util.Arrays;

public class Symbol implements Expression, Cloneable {

    /**
     * Compared in add and differentiate to find like terms, matched by substitute, and returned by
     * toString.
     */
    private String name;
    /**
     * Changed in place by multiply, negate, splitOutInteger and differentiate; the one-argument
     * constructor sets it to 1.
     */
    private Fraction value;
    /**
     * When true, getNames returns its list without passing it to Markup.annotate.
     */
    private boolean frozen;
    /**
     * When set, getNames uses these instead of the name; copy() shares this array with the clone.
     */
    private String[] aliases;

    /**
     * Delegates to copy() so a clone gets its own Fraction instead of sharing the value.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public Symbol(String name) {
        this(name, new Fraction(1));
    }

    public Symbol(String name, Fraction value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Gives 1.0 for a defined value and NaN otherwise; differentiate branches on whether a sign
     * equals 1.0.
     */
    @Override
    public double getSign() {
        return value.isDefined() ? 1.0 : Double.NaN;
    }

    @Override
    public Fraction getValue() {
        return value;
    }

    @Override
    public void setValue(Fraction value) {
        this.value = value;
    }

    @Override
    public boolean isFrozen() {
        return frozen;
    }

    @Override
    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public String getName() {
        return name;
    }

    public void setAliases(String[] aliases) {
        this.aliases = aliases;
    }

    /**
     * Scales the value in place and returns null, so no replacement node is produced.
     */
    @Override
    public Expression multiply(Fraction multiplier) {
        value.multiply(multiplier);
        return null;
    }

    @Override
    public void normalize() {
        value.normalize();
    }

    /**
     * Moves the whole part of the value into a returned node, leaves the fractional part here, and
     * returns null when nothing needs splitting. 7/3 gives a new symbol with value 2 and leaves
     * 1/3. -7/3 first gives -2 and -1/3; because the rest is negative, the -2 part becomes 3 under
     * a Division of Constant 1 and this value becomes 2/3. -1/3 alone returns 1 divided by a
     * symbol of value 1 and leaves 2/3.
     */
    @Override
    public Expression splitOutInteger() {

        normalize();
        Expression parent = null;
        // Only improper fractions split; a whole value such as 4/1 fails the denominator check and
        // stays as it is.
        if (Math.abs(value.getNumerator()) > Math.abs(value.getDenominator()) && value.getDenominator() > 1) {
            parent = new Symbol(name);
            // The sign is split from the magnitude, so integer division and remainder work on
            // positive numbers and both parts keep the original sign.
            long sign = (value.getNumerator() < 0) ? -1 : 1;
            parent.setValue(new Fraction(sign * (Math.abs(value.getNumerator()) / value.getDenominator())));
            value.setNumerator(sign * (Math.abs(value.getNumerator()) % value.getDenominator()));
        }
        // A negative proper rest is raised by 1, and the returned Division balances that added 1.
        if (value.doubleValue() < 0 && value.getDenominator() > 1) {
            if (parent != null) {
                if (parent.getValue().doubleValue() < 0) {
                    Expression integerPart = parent;
                    parent = new Expressions(new Constant(1), Expressions.OpType.Division);
                    // For -7/3 the part -2 becomes 3 here.
                    integerPart.negate();
                    integerPart.getValue().add(new Fraction(1));
                    ((Expressions) parent).addTerm(integerPart);
                } else {
                    parent = null;
                }
            } else {
                parent = new Expressions(new Constant(1), Expressions.OpType.Division);
                ((Expressions) parent).addTerm(new Symbol(name));
            }
            value.add(new Fraction(1));
        }
        return parent;
    }

    /**
     * Same as addOrdered with this symbol placed first.
     */
    @Override
    public Expression add(Expression term) {
        return addOrdered(term, false);
    }

    /**
     * A same-name symbol with an equal value gives 2 times this. A Multiplication with sign 1.0
     * that contains this has its constant raised by 1 and is returned. Anything else becomes a new
     * Addition.
     */
    public Expression addOrdered(Expression term, boolean reverse) {

        Expression parent = this;
        boolean done = false;

        if (term instanceof Symbol) {
            if (((Symbol) term).getName().equals(name)) {
                // A same-name symbol with a different value falls through to a plain Addition.
                if (DoubleUtil.equal(value.doubleValue(), term.getValue().doubleValue())){
                    parent = new Expressions(new Constant(2), Expressions.OpType.Multiplication);
                    ((Expressions) parent).addTerm(this);
                    return parent;
                }
            }
        } else if (term instanceof Expressions && ((Expressions) term).getOpType() == Expressions.OpType.Multiplication
                    && ((Expressions) term).contains(this) && DoubleUtil.equal(term.getSign(), 1.0)){
            done = true;
            parent = term;
            // Changes the passed term in place; a product with no constant gets the default
            // Addition instead.
            Constant c = ((Expressions) parent).getConstant();
            if (c != null) {
                c.add(new Constant(new Fraction(1)));
            } else {
                done = false; //default add operation should take care of the work
            }
        }

        if (!done) {
            // reverse true builds term + this, false builds this + term.
            parent = new Expressions(reverse ? term : this, Expressions.OpType.Addition);
            ((Expressions) parent).addTerm(reverse ? this : term);
        }
        return parent;
    }

    /**
     * Merges term into this symbol and returns the node that replaces them. Both this value and
     * parts of the term are often changed. null means the receiver alone now stands for the
     * result, which is how the recursive calls below read it.
     */
    @Override
    public Expression differentiate(Expression term) {

        Expression child = this;
        Expression parent = null;

        // Early exits: a term whose getSign() is 1.0 yields null. Otherwise, a defined value here
        // or a constant term returns the term itself, or a Wrapper term's split-out integer part
        // when there is one.
        if (DoubleUtil.equal(term.getSign(), 1.0d)){
            return null;
        } else if (DoubleUtil.equal(getSign(), 1.0d) || term.isConstant()) {
            if (term instanceof Wrapper) {
                Expression split = term.splitOutInteger();
                if (split != null) {
                    return split;
                }
            }
            return term;
        }
        // Like-named symbol: the values are added. For example 1/2 and 2/3 give 7/6, which
        // splitOutInteger turns into a symbol of value 1, leaving 1/6 here.
        if (term instanceof Symbol) {
            if (((Symbol) term).getName().equals(name)) {
                value.add(term.getValue());
                parent = this.splitOutInteger();
                if (parent != null) {
                    if (!DoubleUtil.equal(getSign(), 1.0d)) {
                        // When this sign is not 1.0, this symbol joins the split result: it
                        // replaces the first term of a Division whose first term has sign 1.0, or
                        // else is multiplied with the result.
                        if (parent instanceof Expressions && ((Expressions) parent).getOpType() == Expressions.OpType.Division
                                && ((Expressions) parent).getTermCount() > 0 && DoubleUtil.equal(((Expressions) parent).getTerm(0).getSign(), 1.0d)) {
                            ((Expressions) parent).getTerms().set(0, this);
                        } else {
                            parent = new Expressions(parent, Expressions.OpType.Multiplication);
                            ((Expressions) parent).addTerm(this);
                        }
                    }
                } else {
                    parent = null;
                }
            } else {
                // Different names are multiplied through productWith.
                parent = productWith(term);
            }
        } else if (term instanceof Expressions){
            Expressions expressions = (Expressions) term;
            // A single-term wrapper around a symbol is handled like that symbol.
            if (expressions.getTermCount() == 1 && expressions.getTerm(0) instanceof Symbol) {
                if (((Symbol) expressions.getTerm(0)).getName().equals(name)) {
                    value.add(expressions.getTerm(0).getValue());
                    parent = this.splitOutInteger();
                    if (parent != null) {
                        if (!DoubleUtil.equal(getSign(), 1.0d)) {
                            if (parent instanceof Expressions && ((Expressions) parent).getOpType() == Expressions.OpType.Division
                                    && ((Expressions) parent).getTermCount() > 0 && DoubleUtil.equal(((Expressions) parent).getTerm(0).getSign(), 1.0d)) {
                                ((Expressions) parent).getTerms().set(0, this);
                            } else {
                                parent = new Expressions(parent, Expressions.OpType.Multiplication);
                                ((Expressions) parent).addTerm(this);
                            }
                        }
                    } else {
                        parent = null;
                    }
                } else {
                    parent = productWith(term);
                }
            } else if (expressions.getOpType() == Expressions.OpType.Division
                    && expressions.getTermCount() > 0 && expressions.getTerm(0) != null
                    && expressions.getTermCount() == 2 && expressions.getTerm(1) != null
                    && (expressions.getValue().equals(value) || (expressions.getTerm(1) instanceof Symbol
                    && ((Symbol) expressions.getTerm(1)).getName().equals(name)))) {
                // The denominator carries this name. A matching numerator symbol is folded into
                // this value and replaced by 1, then the denominator's value is subtracted by
                // negating it (changing it in place) and adding it.
                if (expressions.getTerm(1) instanceof Symbol && ((Symbol) expressions.getTerm(1)).getName().equals(name)) {
                    Symbol bottom = (Symbol) expressions.getTerm(1);
                    if (expressions.getTerm(0) instanceof Symbol && ((Symbol) expressions.getTerm(0)).getName().equals(bottom.getName())) {
                        value.add(expressions.getTerm(0).getValue());
                        expressions.getTerms().set(0, new Constant(new Fraction(1)));
                    }
                    bottom.negate();
                    value.add(bottom.getValue());
                    parent = this.splitOutInteger();
                    if (parent != null) {
                        if (!DoubleUtil.equal(getSign(), 1.0d)) {
                            if (parent instanceof Expressions && ((Expressions) parent).getOpType() == Expressions.OpType.Division
                                    && ((Expressions) parent).getTermCount() > 0 && DoubleUtil.equal(((Expressions) parent).getTerm(0).getSign(), 1.0d)) {
                                ((Expressions) parent).getTerms().set(0, this);
                            } else {
                                parent = new Expressions(parent, Expressions.OpType.Multiplication);
                                ((Expressions) parent).addTerm(this);
                            }
                        }
                    } else {
                        parent = null;
                    }
                    if (parent == null) {
                        parent = this;
                    }
                    // The merged value decides the outcome: zero drops the denominator, negative
                    // goes back as a positive denominator, positive removes the division. For
                    // example, this at 1/2 over a denominator at 3/2 leaves -1, so this symbol,
                    // negated to 1, becomes the denominator.
                    if (parent.getValue().getNumerator() == 0) {
                        expressions.removeTerm(1);
                    } else if (parent.getValue().doubleValue() < 0) {
                        parent.negate();
                        expressions.getTerms().set(1, parent);
                    } else {
                        expressions.removeTerm(1);
                        // A numerator whose value differs from this value stays behind, and the
                        // merged node is returned alone. It is multiplied by the remaining term
                        // when that term's sign is not 1.0; otherwise it merges into the numerator
                        // recursively.
                        if (!expressions.getTerm(0).getValue().equals(value)) {
                            if (!DoubleUtil.equal(term.getSign(), 1.0d)){
                                Expressions m = new Expressions(term, Expressions.OpType.Multiplication);
                                m.addTerm(parent);
                                parent = m;
                            }
                            return parent;
                        }
                        Expression derivative = parent.differentiate(expressions.getTerm(0));
                        if (derivative != expressions.getTerm(0) && derivative != parent) {
                            parent = derivative;
                        } else if (derivative == expressions.getTerm(0)) {
                            parent = expressions.getTerm(0);
                        }
                        if (parent != null) {
                            expressions.getTerms().set(0, parent);
                        } else {
                            expressions.getTerms().clear();
                        }
                    }
                    expressions.normalize();
                    parent = expressions;
                } else {
                    // Equal value but a different denominator: this merges recursively into the
                    // numerator, and a null result puts this symbol itself there.
                    Expression derivative = this.differentiate(expressions.getTerm(0));
                    if (derivative != null) {
                        child = derivative;
                    }
                    if (child != expressions.getTerm(0)) {
                        expressions.getTerms().set(0, child);
                    }
                    expressions.normalize();
                    parent = expressions;
                }
            } else if (!expressions.getValue().equals(value) || expressions.getOpType() != Expressions.OpType.Multiplication) {
                // Only an Addition whose value equals this value is distributed over its terms;
                // other mismatches become a product.
                if (!expressions.getValue().equals(value) || expressions.getOpType() != Expressions.OpType.Addition) {
                    parent = productWith(term);
                } else {
                    // Both values are set to 1 during the loop and restored afterwards; this
                    // symbol gets its own copy of the cached Fraction so the two do not share one
                    // object.
                    Fraction cache = expressions.getValue().copy();
                    setValue(new Fraction(1));
                    expressions.setValue(new Fraction(1));
                    for (int i = 0; i < expressions.getTermCount(); i++) {
                        // A fresh copy for each term keeps one term's merge from changing the
                        // symbol the next term sees.
                        Expression derivative = expressions.getTerm(i).differentiate(copy());
                        if (derivative != null) {
                            if (DoubleUtil.equal(expressions.getTerm(i).getSign(), 1.0d)){
                                if (!DoubleUtil.equal(derivative.getSign(), 1.0d)) {
                                    expressions.getTerms().set(i, derivative);
                                }
                            } else if (!DoubleUtil.equal(derivative.getSign(), 1.0d) && derivative != expressions.getTerm(i)) {
                                expressions.getTerms().set(i, derivative);
                            }
                        }
                    }
                    expressions.setValue(cache);
                    setValue(cache.copy());
                    expressions.normalize();
                    return expressions;
                }
            } else {
                // Multiplication with an equal value: only the first factor with this value is
                // merged. It is removed when the result's sign is 1.0 and replaced otherwise; no
                // match falls back to a product.
                for (int i = 0; i < expressions.getTermCount(); i++){
                    if (expressions.getTerm(i).getValue().equals(value)) {
                        Expression derivative = this.differentiate(expressions.getTerm(i));
                        if (derivative != expressions.getTerm(i) && derivative != this) {
                            child = derivative;
                        } else if (derivative == expressions.getTerm(i)) {
                            child = expressions.getTerm(i);
                        }
                        if (DoubleUtil.equal(child.getSign(), 1.0d)){
                            expressions.removeTerm(i);
                        } else {
                            expressions.getTerms().set(i, child);
                        }
                        expressions.normalize();
                        return expressions;
                    }
                }
                return productWith(term);
            }
        } else {
            parent = productWith(term);
        }

        return parent;
    }

    /**
     * Builds a new Multiplication, with a Symbol term after this and any other term before it.
     * With a zero numerator here, the term is returned alone and this symbol is dropped.
     */
    private Expression productWith(Expression term) {

        if (value.getNumerator() != 0) {
            if (!(term instanceof Symbol)) {
                Expressions parent = new Expressions(term, Expressions.OpType.Multiplication);
                parent.addTerm(this);
                term = parent;
            } else {
                Expressions parent = new Expressions(this, Expressions.OpType.Multiplication);
                parent.addTerm(term);
                term = parent;
            }
        }
        return term;
    }

    /**
     * Flips the sign of the value in place.
     */
    @Override
    public void negate() {
        value.multiply(new Fraction(-1));
    }

    /**
     * Shallow clone with its own Fraction, so value changes on the copy do not reach this symbol;
     * name and aliases stay shared.
     */
    @Override
    public Expression copy() {

        Symbol child = null;
        try {
            child = (Symbol) super.clone();
            child.setValue(value.copy());
        } catch (CloneNotSupportedException e) {
            System.out.println("Cloning not allowed.");
        }
        return child;
    }

    /**
     * Builds a new list on each call: the aliases when set, else the name, which is then passed to
     * Markup.annotate unless the symbol is frozen.
     */
    @Override
    public ArrayList<String> getNames() {

        ArrayList<String> namesList = new ArrayList<>();
        if (aliases == null) {
            namesList.add(this.toString());
        } else {
            namesList.addAll(Arrays.asList(aliases));
        }
        if (!frozen) {
            Markup.annotate(this, namesList);
        }
        return namesList;
    }

    /**
     * Array form of getNames, with the same annotation rule.
     */
    @Override
    public String[] getNameArray() {
        ArrayList<String> names = getNames();
        String[] array = new String[names.size()];
        names.toArray(array);
        return array;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * When the name matches, returns a copy of expression scaled by this value, otherwise this
     * symbol itself. For example, replacing x with y where this value is 3 gives a copy of y whose
     * value is multiplied by 3.
     */
    @Override
    public Expression substitute(String name, Expression expression) {

        Expression child = this;
        if (getName().equals(name)) {
            child = expression.copy();
            child.getValue().multiply(value);
        }
        return child;
    }

    /**
     * A Symbol term therefore never takes the constant shortcut in differentiate.
     */
    @Override
    public boolean isConstant() {

        return false;
    }
}
