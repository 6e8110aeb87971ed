/*
 * Abstract BaseOperator subtype that also implements Marker, adding no members.
 */
package unnamed;

public abstract class BaseTask extends BaseOperator implements Marker {}
