/*
 * Three treatment values for traiterACTES. Each is a single instance registered by its text, so
 * fromString hands back the very object whose toString was sent.
 */
package fr.landania.dev.connecteur.V20;

/**
 * Treatment asked of traiterACTES. Axis writes a constant by toString and reads it back by
 * fromString.
 */
public class T_typeTraitement {
    private java.lang.String _value_;
    /**
     * Declared above the constants because static fields initialize in order. The constructors
     * below put into this map, and a map declared after them would still be null at that point.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected T_typeTraitement(java.lang.String value) {
        _value_ = value;
        // A second instance with the same text would replace the earlier one in the table.
        _table_.put(_value_,this);
    }

    public static final java.lang.String _PREPARATION = "PREPARATION";
    public static final java.lang.String _TELETRANSMISSION = "TELETRANSMISSION";
    public static final java.lang.String _POURSIGNATURE = "POURSIGNATURE";
    public static final T_typeTraitement PREPARATION = new T_typeTraitement(_PREPARATION);
    public static final T_typeTraitement TELETRANSMISSION = new T_typeTraitement(_TELETRANSMISSION);
    public static final T_typeTraitement POURSIGNATURE = new T_typeTraitement(_POURSIGNATURE);

    public static T_typeTraitement fromString(java.lang.String value)
          throws java.lang.IllegalArgumentException {
        T_typeTraitement enumeration = (T_typeTraitement)
            _table_.get(value);
        // Any text other than the three values, null included, finds nothing in the table and is
        // rejected.
        if (enumeration==null) throw new java.lang.IllegalArgumentException();
        return enumeration;
    }
    public java.lang.String toString() { return _value_;}
}
