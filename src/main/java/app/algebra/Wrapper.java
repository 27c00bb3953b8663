/*
 * Wraps one inner expression as a root, a power or a bracket, and keeps the coefficient in the
 * inherited value. The exact work rests on rootOf, which splits an n-th root of a rational into a
 * rational coefficient times a root of an n-th-power-free integer; the simplifying and exact-value
 * methods all call it. getNames prints the wrapper with the Markup tags, and evaluate gives its
 * floating-point value.
 */
package app.algebra;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A root, a power or parentheses around an inner expression, times a rational coefficient.
 */
public class Wrapper extends Node {

    public enum Kind { Root, Power, Parentheses }

    private final Kind kind;
    private final int degree;
    private Expression inner;

    /** degree is the root index (2 for a square root) or the exponent; parentheses ignore it. */
    public Wrapper(Kind kind, int degree, Expression inner) {
        this.kind = kind;
        this.degree = degree;
        this.inner = inner;
    }

    /** Takes perfect powers out of a rational radicand, in place: √8 becomes 2√2. */
    @Override
    public void normalize() {
        // The inner expression is normalized first so that its rational value can be read. √8 then
        // multiplies the coefficient by 2 and keeps √2, while a perfect power such as √4 is left
        // in its current form.
        inner.normalize();
        if (kind == Kind.Root) {
            Fraction r = Expressions.rational(inner);
            Expressions.Mono m = r == null || !r.isDefined() ? null : rootOf(degree, r);
            if (m != null && !m.factors.isEmpty()) {
                value.multiply(m.coef);
                // The factor returned by rootOf is a Wrapper around the reduced radicand, so only
                // its inner part is taken over.
                inner = ((Wrapper) m.factors.get(0)).inner;
            }
        }
    }

    /** For a root of an integer, takes out the largest perfect power: √8 returns 2 and keeps √2. */
    @Override
    public Expression splitOutInteger() {
        Fraction r = Expressions.rational(inner);
        if (kind != Kind.Root || r == null || !r.isDefined() || !r.isInteger()) {
            return null;
        }
        Expressions.Mono m = rootOf(degree, r);
        // Nothing is split from a perfect power, or when the factor would be 1 or -1. √12 returns
        // 2 and becomes √3 without changing its own coefficient, so the returned constant carries
        // the factor.
        if (m == null || m.factors.isEmpty() || m.coef.isOne() || m.coef.getNumerator() == -1) {
            return null;
        }
        inner = ((Wrapper) m.factors.get(0)).inner;
        return new Constant(m.coef);
    }

    @Override
    public Expression copy() {
        Wrapper w = new Wrapper(kind, degree, inner.copy());
        w.value = value.copy();
        return w;
    }

    @Override
    public ArrayList<String> getNames() {
        ArrayList<String> body = new ArrayList<>();
        ArrayList<String> in = inner.getNames();
        if (kind == Kind.Root) {
            body.add(Markup.SQRT);
            if (degree != 2) {
                body.add(Markup.SQRT_POW);
                body.add(Integer.toString(degree));
                body.add(Markup.SQRT_POW_END);
            }
            body.addAll(in);
            body.add(Markup.SQRT_END);
        } else if (kind == Kind.Power) {
            // A multi-token base gets brackets, unless it is a root or bracket wrapper with
            // coefficient 1, which already delimits itself.
            if (in.size() > 1 && !(inner instanceof Wrapper && ((Wrapper) inner).kind != Kind.Power
                    && inner.getValue().isOne())) {
                Expressions.bracket(in);
            }
            body.addAll(in);
            body.add(Markup.POW);
            body.add(Integer.toString(degree));
            body.add(Markup.POW_END);
        } else {
            body.addAll(in);
            Expressions.bracket(body);
        }
        return Expressions.withCoefficient(value, body, false);
    }

    @Override
    public Expression substitute(String name, Expression expression) {
        inner = inner.substitute(name, expression);
        return this;
    }

    @Override
    public boolean isConstant() {
        return inner.isConstant();
    }

    @Override
    public double evaluate() {
        double x = inner.evaluate();
        double result;
        if (kind == Kind.Root) {
            // Odd roots take the root of the magnitude and then restore the sign, because Math.pow
            // gives NaN for a negative base with a fractional exponent.
            if (x < 0 && degree % 2 == 0) {
                result = Double.NaN;
            } else if (degree == 3) {
                result = Math.cbrt(x);
            } else {
                result = Math.signum(x) * Math.pow(Math.abs(x), 1.0 / degree);
            }
        } else if (kind == Kind.Power) {
            result = Math.pow(x, degree);
        } else {
            result = x;
        }
        return value.doubleValue() * result;
    }

    /** The exact rational value without the coefficient, or null. */
    Fraction rationalStructure() {
        Fraction r = Expressions.rational(inner);
        if (r == null || kind == Kind.Parentheses || !r.isDefined()) {
            return r;
        }
        if (kind == Kind.Power) {
            Fraction p = new Fraction(1);
            // An exponent of 0 gives 1; an overflow leaves p undefined.
            for (int i = 0; i < degree; i++) {
                p.multiply(r);
            }
            return p;
        }
        Expressions.Mono m = rootOf(degree, r);
        // Only a perfect power is exact: √(9/4) gives 3/2, while √2 gives null.
        return m == null || !m.factors.isEmpty() ? null : m.coef;
    }

    /** This as a sum of monomials, for Expressions.normalize(). */
    LinkedHashMap<String, Expressions.Mono> expand() {
        LinkedHashMap<String, Expressions.Mono> out;
        LinkedHashMap<String, Expressions.Mono> in = Expressions.Mono.expand(inner);
        if (kind == Kind.Parentheses) {
            out = in;
        } else if (kind == Kind.Power) {
            out = Expressions.Mono.one();
            for (int i = 0; i < degree; i++) {
                out = Expressions.Mono.product(out, in);
            }
        } else {
            Fraction r = Expressions.Mono.rationalOf(in);
            // A root of a rational becomes the monomial from rootOf; any other root stays one
            // opaque factor around the rebuilt inner sum.
            Expressions.Mono m = kind == Kind.Root && r != null && r.isDefined() ? rootOf(degree, r) : null;
            if (m != null) {
                out = Expressions.Mono.single(m);
            } else {
                out = Expressions.Mono.factor(new Wrapper(kind, degree, Expressions.Mono.rebuild(in)));
            }
        }
        Expressions.Mono.scale(out, value);
        return out;
    }

    /** The factor that makes this root rational (√a·√a = a), or null when this is not a root of an integer. */
    Expression rationalizer() {
        Fraction r = Expressions.rational(inner);
        if (kind != Kind.Root || r == null || !r.isDefined() || !r.isInteger() || r.getNumerator() <= 0) {
            return null;
        }
        // p = r^(n-1), so ∛2 gets ∛4, and ∛2·∛4 = ∛8 = 2. An overflowed p gives null.
        Fraction p = new Fraction(1);
        for (int i = 1; i < degree; i++) {
            p.multiply(r);
        }
        return p.isDefined() ? new Wrapper(Kind.Root, degree, new Constant(p)) : null;
    }

    /** The product of two roots of rationals with the same index, or null. */
    static Expression mergeRoots(Expression a, Expression b) {
        if (!(a instanceof Wrapper) || !(b instanceof Wrapper)) {
            return null;
        }
        Wrapper x = (Wrapper) a;
        Wrapper y = (Wrapper) b;
        if (x.kind != Kind.Root || y.kind != Kind.Root || x.degree != y.degree) {
            return null;
        }
        Fraction rx = Expressions.rational(x.inner);
        Fraction ry = Expressions.rational(y.inner);
        // Even roots of negative radicands are not merged, because √a·√b = √(ab) does not hold for
        // them.
        if (rx == null || ry == null || !rx.isDefined() || !ry.isDefined()
                || (x.degree % 2 == 0 && (rx.getNumerator() < 0 || ry.getNumerator() < 0))) {
            return null;
        }
        rx.multiply(ry);
        Expressions.Mono m = rx.isDefined() ? rootOf(x.degree, rx) : null;
        if (m == null) {
            return null;
        }
        // Both coefficients are multiplied in: 2√2 · 3√6 gives √12 = 2√3, then times 6, so 12√3.
        Expression result = m.toExpression();
        result.getValue().multiply(x.value);
        result.getValue().multiply(y.value);
        return result;
    }

    /**
     * The n-th root of r as coefficient times a root of a square-free (n-th-power-free) integer, or
     * null for an even root of a negative number or on overflow.
     */
    static Expressions.Mono rootOf(int n, Fraction r) {
        if (r.isZero()) {
            return new Expressions.Mono(r.copy());
        }
        long sign = 1;
        long p = r.getNumerator();
        if (p < 0) {
            if (n % 2 == 0) {
                return null;
            }
            sign = -1;
            p = -p;
        }
        long q = r.getDenominator();
        long m;
        try {
            // Since (p/q)^(1/n) = (p·q^(n-1))^(1/n)/q, only an integer has to be factored: √(1/2)
            // factors 2 and gives (1/2)√2.
            m = p;
            for (int i = 1; i < n; i++) {
                m = Math.multiplyExact(m, q);
            }
        } catch (ArithmeticException e) {
            return null;
        }
        long k = 1;
        long rest = 1;
        // Each factor f found count times puts f^(count/n) into the coefficient and f^(count%n)
        // into the radicand. ∛(-16) finds 2 four times, so k = 2 and rest = 2, giving -2∛2.
        // Whatever is left of m after the loop goes into the radicand.
        for (long f = 2; f <= 1000000 && f * f <= m; f++) {
            int count = 0;
            while (m % f == 0) {
                m /= f;
                count++;
            }
            for (int i = 0; i < count / n; i++) {
                k *= f;
            }
            for (int i = 0; i < count % n; i++) {
                rest *= f;
            }
        }
        rest *= m;
        Expressions.Mono mono = new Expressions.Mono(new Fraction(sign * k, q));
        // The coefficient of the single factor is replaced by sign·k/q, so the monomial reads as
        // that coefficient times the n-th root of rest.
        if (rest != 1) {
            Wrapper w = new Wrapper(Kind.Root, n, new Constant(rest));
            LinkedHashMap<String, Expressions.Mono> single = Expressions.Mono.factor(w);
            Expressions.Mono f = single.values().iterator().next();
            f.coef = mono.coef;
            return f;
        }
        return mono;
    }
}
