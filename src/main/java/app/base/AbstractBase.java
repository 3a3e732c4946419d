package app.base;

/**
 * Abstract base class
 */
public abstract class AbstractBase {
}
