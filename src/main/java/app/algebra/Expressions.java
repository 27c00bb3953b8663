package app.algebra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * An operation (sum, product or quotient) over a list of terms, times a rational coefficient. A
 * product with no terms is the coefficient alone, which is how normalize() leaves a pure number.
 * The static methods are pure: they copy their operands and fold rational constants.
 */
public class Expressions extends Node {

    public enum OpType { Addition, Multiplication, Division }

    private OpType opType;
    private ArrayList<Expression> terms = new ArrayList<>();

    /** A product whose first factor is first. */
    public Expressions(Expression first) {
        this(first, OpType.Multiplication);
    }

    public Expressions(Expression first, OpType opType) {
        this.opType = opType;
        if (first != null) {
            terms.add(first);
        }
    }

    /** Sets or replaces the second operand: the denominator, second factor or summand. */
    public void setRight(Expression e) {
        if (terms.size() > 1) {
            terms.set(1, e);
        } else {
            terms.add(e);
        }
    }

    public void addTerm(Expression e) {
        terms.add(e);
    }

    public Expression getTerm(int i) {
        return terms.get(i);
    }

    public int getTermCount() {
        return terms.size();
    }

    public void removeTerm(int i) {
        terms.remove(i);
    }

    public ArrayList<Expression> getTerms() {
        return terms;
    }

    public OpType getOpType() {
        return opType;
    }

    /** The Constant factor of a product, or null. */
    public Constant getConstant() {
        for (Expression t : terms) {
            if (t instanceof Constant) {
                return (Constant) t;
            }
        }
        return null;
    }

    /** True when a term is e itself or a Symbol with e's name. */
    public boolean contains(Expression e) {
        for (Expression t : terms) {
            if (t == e || (t instanceof Symbol && e instanceof Symbol
                    && ((Symbol) t).getName().equals(((Symbol) e).getName()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A light tidy-up in place: folds the rational factors of a product into the coefficient, drops
     * factors of 1 and cancels the coefficient against a quotient's rational denominator, so
     * 4·(7 - 3y)/2 becomes 2(7 - 3y). Nothing is expanded.
     */
    public void simplify() {
        if (opType != OpType.Multiplication) {
            return;
        }
        Fraction k = value.copy();
        ArrayList<Expression> others = new ArrayList<>();
        for (Expression t : terms) {
            Fraction r = rational(t);
            if (r != null) {
                k.multiply(r);
            } else {
                others.add(t);
            }
        }
        for (int i = 0; i < others.size(); i++) {
            Expression o = others.get(i);
            if (o instanceof Expressions && ((Expressions) o).opType == OpType.Division
                    && ((Expressions) o).terms.size() == 2) {
                Expressions q = (Expressions) o;
                Fraction d = rational(q.terms.get(1));
                if (d != null && d.isDefined() && !d.isZero()) {
                    Fraction k2 = k.copy();
                    k2.multiply(q.value);
                    k2.divide(d);
                    if (k2.isInteger()) {
                        others.set(i, q.terms.get(0));
                        k = k2;
                    }
                }
                break;
            }
        }
        terms = others;
        value = k;
    }

    /**
     * Canonical form, in place: like terms collected, constants folded, products of sums expanded,
     * quotients by rationals distributed and perfect powers taken out of roots. A pure number ends
     * as a product with no terms. A quotient of a sum by a rational keeps its quotient form with a
     * positive integer denominator, e.g. (7 - 3y)/2; a denominator of 1 or -1 is dropped.
     */
    @Override
    public void normalize() {
        if (opType == OpType.Division && terms.size() >= 2) {
            LinkedHashMap<String, Mono> num = Mono.expand(terms.get(0));
            Mono.scale(num, value);
            LinkedHashMap<String, Mono> den = Mono.one();
            for (int i = 1; i < terms.size(); i++) {
                den = Mono.product(den, Mono.expand(terms.get(i)));
            }
            Fraction d = null;
            LinkedHashMap<String, Mono> conjugate = den.isEmpty() ? null : Mono.conjugate(den);
            if (conjugate != null) {
                num = Mono.product(num, conjugate);
                num.values().removeIf(m -> m.coef.isZero());
                d = Mono.rationalOf(Mono.product(den, conjugate));
            }
            if (d != null && num.size() >= 2) {
                if (d.getNumerator() < 0) {
                    Mono.scale(num, new Fraction(-1));
                    d.multiply(new Fraction(-1));
                }
                if (!d.isInteger()) {
                    Mono.scale(num, new Fraction(d.getDenominator()));
                    d = new Fraction(d.getNumerator());
                }
                if (d.isOne()) {
                    become(Mono.rebuild(num));
                } else {
                    opType = OpType.Division;
                    terms = new ArrayList<>();
                    terms.add(Mono.rebuild(num));
                    terms.add(new Constant(d));
                    value = new Fraction(1);
                }
                return;
            }
        }
        become(Mono.rebuild(Mono.expand(this)));
    }

    /** Takes over the shape of e. */
    private void become(Expression e) {
        if (e instanceof Expressions) {
            Expressions x = (Expressions) e;
            opType = x.opType;
            terms = x.terms;
            value = x.value;
        } else if (e instanceof Constant) {
            opType = OpType.Multiplication;
            terms = new ArrayList<>();
            value = e.getValue();
        } else {
            opType = OpType.Multiplication;
            value = e.getValue();
            e.setValue(new Fraction(1));
            terms = new ArrayList<>();
            terms.add(e);
        }
    }

    @Override
    public Expression copy() {
        Expressions x = new Expressions(null, opType);
        for (Expression t : terms) {
            x.terms.add(t.copy());
        }
        x.value = value.copy();
        return x;
    }

    /** Replaces the Symbols named name inside the terms, recursively, and returns this. */
    @Override
    public Expression substitute(String name, Expression expression) {
        for (int i = 0; i < terms.size(); i++) {
            terms.set(i, terms.get(i).substitute(name, expression));
        }
        return this;
    }

    @Override
    public boolean isConstant() {
        for (Expression t : terms) {
            if (!t.isConstant()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public double evaluate() {
        double result;
        if (opType == OpType.Addition) {
            result = 0;
            for (Expression t : terms) {
                result += t.evaluate();
            }
        } else if (opType == OpType.Multiplication || terms.isEmpty()) {
            result = 1;
            for (Expression t : terms) {
                result *= t.evaluate();
            }
        } else {
            result = terms.get(0).evaluate();
            for (int i = 1; i < terms.size(); i++) {
                result /= terms.get(i).evaluate();
            }
        }
        return value.doubleValue() * result;
    }

    @Override
    public ArrayList<String> getNames() {
        if (terms.isEmpty()) {
            return opType == OpType.Addition ? Markup.fraction(new Fraction(0)) : Markup.fraction(value);
        }
        ArrayList<String> body = new ArrayList<>();
        if (opType == OpType.Addition) {
            for (Expression t : terms) {
                if (t.getValue().isZero()) {
                    continue;
                }
                ArrayList<String> tokens = t.getNames();
                if (!body.isEmpty()) {
                    if ("-".equals(tokens.get(0))) {
                        body.add(" - ");
                        tokens.remove(0);
                    } else {
                        body.add(" + ");
                    }
                }
                body.addAll(tokens);
            }
            if (body.isEmpty()) {
                body.add("0");
            }
        } else if (opType == OpType.Multiplication) {
            Fraction v = value;
            int start = 0;
            if (terms.size() > 1 && terms.get(0) instanceof Constant) {
                // a leading number factor shows as the coefficient: "-y", "2x"
                v = value.copy();
                v.multiply(terms.get(0).getValue());
                start = 1;
            }
            for (int i = start; i < terms.size(); i++) {
                Expression t = terms.get(i);
                ArrayList<String> tokens = t.getNames();
                if (terms.size() > 1 && isBareSum(t) || i > start && "-".equals(tokens.get(0))) {
                    bracket(tokens);
                }
                if (i > start && startsWithNumber(tokens)) {
                    body.add(Markup.multiply);
                }
                body.addAll(tokens);
            }
            if (start == 1) {
                return withCoefficient(v, body, false);
            }
        } else {
            body.add(Markup.fractionStart);
            body.add(Markup.fractionNumerator);
            body.addAll(terms.get(0).getNames());
            body.add(Markup.fractionBar);
            body.add(Markup.fractionDenominator);
            for (int i = 1; i < terms.size(); i++) {
                ArrayList<String> tokens = terms.get(i).getNames();
                if (terms.size() > 2 && isBareSum(terms.get(i))) {
                    bracket(tokens);
                }
                if (i > 1 && startsWithNumber(tokens)) {
                    body.add(Markup.multiply);
                }
                body.addAll(tokens);
            }
            body.add(Markup.fractionEnd);
            body.add(Markup.closeAll);
        }
        return withCoefficient(value, body, isBareSumStructure(this));
    }

    /** A sum rendered without brackets, as an Addition of several visible terms shows. */
    static boolean isBareSum(Expression e) {
        return e instanceof Expressions && e.getValue().isOne() && isBareSumStructure((Expressions) e);
    }

    private static boolean isBareSumStructure(Expressions e) {
        if (e.opType == OpType.Addition) {
            Expression shown = null;
            for (Expression t : e.terms) {
                if (!t.getValue().isZero()) {
                    if (shown != null) {
                        return true;
                    }
                    shown = t;
                }
            }
            return shown != null && isBareSum(shown);
        }
        return e.opType == OpType.Multiplication && e.terms.size() == 1 && isBareSum(e.terms.get(0));
    }

    static void bracket(ArrayList<String> tokens) {
        tokens.add(0, "(");
        tokens.add(")");
    }

    static boolean startsWithNumber(ArrayList<String> tokens) {
        if (tokens.isEmpty()) {
            return false;
        }
        String first = tokens.get(0);
        return first.equals(Markup.fractionStart) || (!first.isEmpty() && Character.isDigit(first.charAt(0)));
    }

    /** Puts the coefficient v in front of body: nothing for 1, "-" for -1, "0" for 0. */
    static ArrayList<String> withCoefficient(Fraction v, ArrayList<String> body, boolean isSum) {
        if (v.isOne()) {
            return body;
        }
        if (v.isZero()) {
            return Markup.fraction(v);
        }
        if (isSum || (!body.isEmpty() && "-".equals(body.get(0)))) {
            bracket(body);
        }
        ArrayList<String> out;
        if (v.getNumerator() == -1 && v.getDenominator() == 1) {
            out = new ArrayList<>();
            out.add("-");
        } else {
            out = Markup.fraction(v);
            if (startsWithNumber(body)) {
                out.add(Markup.multiply);
            }
        }
        out.addAll(body);
        return out;
    }

    /** The sum of the terms; rational terms are folded into one, other terms keep their order. */
    public static Expression combine(Expression... expressions) {
        Fraction sum = null;
        int position = -1;
        ArrayList<Expression> out = new ArrayList<>();
        for (Expression e : expressions) {
            Fraction r = rational(e);
            if (r == null) {
                out.add(e.copy());
            } else if (sum == null) {
                sum = r;
                position = out.size();
                out.add(null);
            } else {
                sum.add(r);
            }
        }
        if (out.size() == 1 && sum != null) {
            return new Constant(sum);
        }
        if (sum != null) {
            if (sum.isZero()) {
                out.remove(position);
            } else {
                out.set(position, new Constant(sum));
            }
        }
        Expressions result = new Expressions(null, OpType.Addition);
        result.terms = out;
        return result;
    }

    /**
     * The product of the factors: rational factors fold, equal roots of rationals merge (√2·√2 = 2),
     * and a rational times a sum is distributed into the sum's terms.
     */
    public static Expression multiply(Expression... expressions) {
        Fraction k = new Fraction(1);
        ArrayList<Expression> others = new ArrayList<>();
        for (Expression e : expressions) {
            Fraction r = rational(e);
            if (r != null) {
                k.multiply(r);
            } else {
                others.add(e.copy());
            }
        }
        mergeRoots(others);
        for (Iterator<Expression> it = others.iterator(); it.hasNext();) {
            Expression e = it.next();
            Fraction r = rational(e);
            if (r != null) {
                k.multiply(r);
                it.remove();
            }
        }
        if (others.isEmpty()) {
            return new Constant(k);
        }
        if (others.size() == 1) {
            Expression f = others.get(0);
            if (f instanceof Expressions && ((Expressions) f).opType == OpType.Addition) {
                Fraction scale = k.copy();
                scale.multiply(f.getValue());
                for (Expression t : ((Expressions) f).terms) {
                    t.getValue().multiply(scale);
                }
                f.setValue(new Fraction(1));
            } else {
                f.getValue().multiply(k);
            }
            return f;
        }
        Expressions product = new Expressions(null, OpType.Multiplication);
        for (Expression f : others) {
            k.multiply(f.getValue());
            f.setValue(new Fraction(1));
            if (!isBareSum(f)) {
                product.terms.add(f);
            }
        }
        for (Expression f : others) {
            if (isBareSum(f)) {
                product.terms.add(f);
            }
        }
        product.value = k;
        return product;
    }

    /** Merges equal roots of rationals among the factors, in place (√2·√2 = 2). */
    private static void mergeRoots(ArrayList<Expression> factors) {
        for (int i = 0; i < factors.size(); i++) {
            for (int j = factors.size() - 1; j > i; j--) {
                Expression merged = Wrapper.mergeRoots(factors.get(i), factors.get(j));
                if (merged != null) {
                    factors.remove(j);
                    factors.set(i, merged);
                }
            }
        }
    }

    public static Expression negate(Expression e) {
        Expression c = e.copy();
        c.negate();
        return c;
    }

    /** a divided by b; rational operands fold, and b = 0 gives an undefined value. */
    public static Expression divide(Expression a, Expression b) {
        Fraction ra = rational(a);
        Fraction rb = rational(b);
        if (ra != null && rb != null) {
            ra.divide(rb);
            return new Constant(ra);
        }
        if (rb != null && !rb.isZero()) {
            Expression c = a.copy();
            c.getValue().divide(rb);
            return c;
        }
        Expressions q = new Expressions(a.copy(), OpType.Division);
        q.setRight(b.copy());
        if (rb == null) {
            q.normalize();
        }
        return q;
    }

    /** The term value·sym: a copy of sym with the value as coefficient, or a product. */
    public static Expression convert(Expression value, Symbol sym) {
        Fraction r = rational(value);
        if (r != null) {
            Expression s = sym.copy();
            s.getValue().multiply(r);
            return s;
        }
        Expressions product = new Expressions(value.copy(), OpType.Multiplication);
        product.addTerm(sym.copy());
        return product;
    }

    /** True when e is a rational number. */
    public static boolean isConstant(Expression e) {
        return asConstant(e) != null;
    }

    /** e as a Constant with a reduced Fraction, or null when e is not a (defined) rational. */
    public static Constant asConstant(Expression e) {
        Fraction r = rational(e);
        if (r == null && e.isConstant()) {
            r = Mono.rationalOf(Mono.expand(e));
        }
        if (r == null || !r.isDefined()) {
            return null;
        }
        return new Constant(r);
    }

    /** True when a Symbol occurs in e. */
    public static boolean isVariable(Expression e) {
        return !e.isConstant();
    }

    /** The exact rational value of e, possibly undefined, or null when e is not rational. */
    static Fraction rational(Expression e) {
        Fraction r;
        if (e instanceof Constant) {
            return e.getValue().copy();
        } else if (e instanceof Wrapper) {
            r = ((Wrapper) e).rationalStructure();
        } else if (e instanceof Expressions) {
            Expressions x = (Expressions) e;
            if (x.opType == OpType.Addition) {
                r = new Fraction(0);
                for (Expression t : x.terms) {
                    Fraction f = rational(t);
                    if (f == null) {
                        return null;
                    }
                    r.add(f);
                }
            } else {
                r = new Fraction(1);
                for (int i = 0; i < x.terms.size(); i++) {
                    Fraction f = rational(x.terms.get(i));
                    if (f == null) {
                        return null;
                    }
                    if (i > 0 && x.opType == OpType.Division) {
                        r.divide(f);
                    } else {
                        r.multiply(f);
                    }
                }
            }
        } else {
            return null;
        }
        if (r == null) {
            return null;
        }
        r.multiply(e.getValue());
        return r;
    }

    /** A monomial: a rational coefficient times a product of irreducible factors. */
    static final class Mono {
        Fraction coef;
        final ArrayList<Expression> factors = new ArrayList<>();
        String key;

        Mono(Fraction coef) {
            this.coef = coef;
            this.key = "";
        }

        Mono copy() {
            Mono m = new Mono(coef.copy());
            for (Expression f : factors) {
                m.addFactor(f.copy());
            }
            return m;
        }

        private void addFactor(Expression f) {
            f.setValue(new Fraction(1));
            factors.add(f);
            ArrayList<String> keys = new ArrayList<>();
            for (Expression e : factors) {
                keys.add(keyOf(e));
            }
            Collections.sort(keys);
            key = String.join("\u0002", keys);
        }

        private static String keyOf(Expression e) {
            if (e instanceof Symbol) {
                return "s:" + ((Symbol) e).getName();
            }
            return "e:" + String.join("\u0001", e.getNames());
        }

        static LinkedHashMap<String, Mono> one() {
            return single(new Mono(new Fraction(1)));
        }

        static LinkedHashMap<String, Mono> single(Mono m) {
            LinkedHashMap<String, Mono> map = new LinkedHashMap<>();
            map.put(m.key, m);
            return map;
        }

        static LinkedHashMap<String, Mono> factor(Expression f) {
            Mono m = new Mono(new Fraction(1));
            m.addFactor(f);
            return single(m);
        }

        static void add(LinkedHashMap<String, Mono> sum, Mono m) {
            Mono old = sum.get(m.key);
            if (old == null) {
                sum.put(m.key, m);
            } else {
                old.coef.add(m.coef);
            }
        }

        static void scale(LinkedHashMap<String, Mono> sum, Fraction f) {
            for (Mono m : sum.values()) {
                m.coef.multiply(f);
            }
        }

        /** The rational value of a sum of monomials, or null when a factor remains. */
        static Fraction rationalOf(LinkedHashMap<String, Mono> sum) {
            Fraction r = new Fraction(0);
            for (Mono m : sum.values()) {
                if (m.coef.isZero()) {
                    continue;
                }
                if (!m.factors.isEmpty()) {
                    return null;
                }
                r.add(m.coef);
            }
            return r;
        }

        static Mono times(Mono a, Mono b) {
            Fraction c = a.coef.copy();
            c.multiply(b.coef);
            Mono m = new Mono(c);
            ArrayList<Expression> all = new ArrayList<>();
            for (Expression f : a.factors) {
                all.add(f.copy());
            }
            for (Expression f : b.factors) {
                all.add(f.copy());
            }
            mergeRoots(all);
            for (Expression f : all) {
                Fraction r = rational(f);
                if (r != null) {
                    m.coef.multiply(r);
                } else {
                    m.coef.multiply(f.getValue());
                    m.addFactor(f);
                }
            }
            return m;
        }

        static LinkedHashMap<String, Mono> product(LinkedHashMap<String, Mono> a, LinkedHashMap<String, Mono> b) {
            LinkedHashMap<String, Mono> out = new LinkedHashMap<>();
            for (Mono x : a.values()) {
                for (Mono y : b.values()) {
                    add(out, times(x, y));
                }
            }
            return out;
        }

        /** e as a sum of monomials, with zero coefficients dropped. */
        static LinkedHashMap<String, Mono> expand(Expression e) {
            LinkedHashMap<String, Mono> out;
            if (e instanceof Constant) {
                out = single(new Mono(e.getValue().copy()));
            } else if (e instanceof Symbol) {
                out = factor(e.copy());
                scale(out, e.getValue());
            } else if (e instanceof Wrapper) {
                out = ((Wrapper) e).expand();
            } else {
                Expressions x = (Expressions) e;
                if (x.opType == OpType.Addition) {
                    out = new LinkedHashMap<>();
                    for (Expression t : x.terms) {
                        for (Mono m : expand(t).values()) {
                            add(out, m);
                        }
                    }
                } else if (x.opType == OpType.Multiplication || x.terms.isEmpty()) {
                    out = one();
                    for (Expression t : x.terms) {
                        out = product(out, expand(t));
                    }
                } else {
                    out = quotient(x);
                }
                scale(out, x.value);
            }
            out.values().removeIf(m -> m.coef.isZero());
            return out;
        }

        private static LinkedHashMap<String, Mono> quotient(Expressions x) {
            LinkedHashMap<String, Mono> num = expand(x.terms.get(0));
            LinkedHashMap<String, Mono> den = one();
            for (int i = 1; i < x.terms.size(); i++) {
                den = product(den, expand(x.terms.get(i)));
            }
            if (den.isEmpty()) {
                Fraction undefined = new Fraction(num.isEmpty() ? 0 : 1, 0);
                return single(new Mono(undefined));
            }
            if (num.isEmpty()) {
                return num;
            }
            LinkedHashMap<String, Mono> conjugate = conjugate(den);
            if (conjugate != null) {
                LinkedHashMap<String, Mono> out = product(num, conjugate);
                scale(out, rationalOf(product(den, conjugate)).inverse());
                return out;
            }
            if (den.values().iterator().next().coef.getNumerator() < 0) {
                scale(num, new Fraction(-1));
                scale(den, new Fraction(-1));
            }
            Expressions q = new Expressions(rebuild(num), OpType.Division);
            q.setRight(rebuild(den));
            return factor(q);
        }

        /**
         * The factor that makes a denominator rational and non-zero: 1 for a rational, the missing
         * root power of a one-term denominator (1/√2 = √2/2), or the conjugate a - b of a two-term
         * one; null if there is none.
         */
        static LinkedHashMap<String, Mono> conjugate(LinkedHashMap<String, Mono> den) {
            LinkedHashMap<String, Mono> conjugate = null;
            Iterator<Mono> it = den.values().iterator();
            Mono d = it.next();
            if (den.size() == 1) {
                conjugate = one();
                for (Expression f : d.factors) {
                    Expression c = f instanceof Wrapper ? ((Wrapper) f).rationalizer() : null;
                    if (c == null) {
                        return null;
                    }
                    conjugate = product(conjugate, expand(c));
                }
            } else if (den.size() == 2) {
                Mono minus = it.next().copy();
                minus.coef.multiply(new Fraction(-1));
                conjugate = single(d.copy());
                add(conjugate, minus);
            } else {
                return null;
            }
            Fraction r = rationalOf(product(den, conjugate));
            return r != null && r.isDefined() && !r.isZero() ? conjugate : null;
        }

        /** The expression of a sum of monomials. */
        static Expression rebuild(LinkedHashMap<String, Mono> sum) {
            ArrayList<Expression> parts = new ArrayList<>();
            for (Mono m : sum.values()) {
                if (!m.coef.isZero()) {
                    parts.add(m.toExpression());
                }
            }
            if (parts.isEmpty()) {
                return new Constant(0);
            }
            if (parts.size() == 1) {
                return parts.get(0);
            }
            Expressions result = new Expressions(null, OpType.Addition);
            result.terms = parts;
            return result;
        }

        Expression toExpression() {
            if (factors.isEmpty()) {
                return new Constant(coef.copy());
            }
            if (factors.size() == 1) {
                Expression f = factors.get(0).copy();
                f.setValue(coef.copy());
                return f;
            }
            Expressions product = new Expressions(null, OpType.Multiplication);
            for (Expression f : factors) {
                product.terms.add(f.copy());
            }
            product.value = coef.copy();
            return product;
        }
    }
}
