package easing;

/** An easing curve: maps animation progress 0..1 to eased progress. */
public interface Curve {
    double get(double t);
}
