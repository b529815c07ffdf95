/*
 * Abstract base pairing a Java type with a name; subclasses define how that value is read from and
 * written to a BridgeMessage.
 */
package bridge.message;

public abstract class BridgeParam {
    public Class type;
    public String name;

    public BridgeParam(Class type, String name) {
        this.type = type;
        this.name = name;
    }

    public abstract Object read(BridgeMessage message);
    public abstract void write(BridgeMessage message, Object value);
}
