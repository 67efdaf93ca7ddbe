/*
 * Receives the three FamilyCenter pushes and turns each raw packet into a call to a typed abstract
 * hook. In registerHandler, the string arguments pair each push name with the __notify method of
 * this class that handles it. Each __notify method decodes its arguments in a fixed order and
 * returns 6 if decoding fails. Otherwise it calls the subclass hook and returns -90005. Subclasses
 * implement only the three protected hooks.
 */
package com.belrebex.component.protocol.familycenter;

import com.belrebex.component.aace.handler.b_2;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;

public abstract class FamilyCenterInterface extends b_2 {
    public FamilyCenterInterface() {}

    @Override
    protected boolean registerHandler() {
        // Registration stops at the first call that returns false. Later pushes are then left
        // unbound, and the whole method reports false.
        if (!aaceMgr_.a("FamilyCenter", "notifyModify", this, "__notifyModify", 0)) { return false; }
        if (!aaceMgr_.a("FamilyCenter", "notifyRemove", this, "__notifyRemove", 0)) { return false; }
        if (!aaceMgr_.a("FamilyCenter", "notifyUserRelation", this, "__notifyUserRelation", 0)) { return false; }
        return true;
    }

    protected abstract void notifyModify(long familyId);
    protected abstract void notifyRemove(long familyId);
    protected abstract void notifyUserRelation(long familyId, String name, int relationType);

    public int __notifyModify(byte packet[]) {
        c_2 reader_ = new c_2();
        reader_.a(packet);
        long _familyId;
        try {
            // A leading count below 1 throws PACK_LENGTH_ERROR, which the catch below turns into
            // the return value 6.
            if (reader_.c() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            // The tag in front of the value must match the one expected for familyId. A mismatch
            // throws PACK_TYPEMATCH_ERROR instead of reading the value.
            if (c_2.a(reader_.j().a, (byte) 2))
                _familyId = reader_.e();
            else throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        catch (PackException ex) { return 6; }
            // The hook runs outside the try, so an exception it throws reaches the caller instead
            // of being reported as 6. The method returns -90005 only after the hook completes
            // normally.
            notifyModify(_familyId);
        return -90005;
    }

    public int __notifyRemove(byte packet[]) {
        c_2 reader_ = new c_2();
        reader_.a(packet);
        long _familyId;
        try {
            if (reader_.c() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (c_2.a(reader_.j().a, (byte) 2))
                _familyId = reader_.e();
            else throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        catch (PackException ex) { return 6; }
            notifyRemove(_familyId);
        return -90005;
    }

    public int __notifyUserRelation(byte packet[]) {
        c_2 reader_ = new c_2();
        reader_.a(packet);
        long _familyId;
        String _virtualName;
        int _type;
        try {
            // Three values are read, so the count must be at least 3. They are read in the order
            // familyId, name, relationType. The first and third expect the same tag, but they are
            // stored into a long and an int respectively.
            if (reader_.c() < 3)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (c_2.a(reader_.j().a, (byte) 2))
                _familyId = reader_.e();
            else throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            if (c_2.a(reader_.j().a, (byte) 3))
                _virtualName = reader_.i();
            else throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            if (c_2.a(reader_.j().a, (byte) 2))
                _type = reader_.g();
            else throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        catch (PackException ex) { return 6; }
            notifyUserRelation(_familyId, _virtualName, _type);
        return -90005;
    }
}
