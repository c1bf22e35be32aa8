// Stand-in for the absent report-server runtime.
package com.fr.fs.cache;

/**
 * An entry of a type with the view, authorized and edit privileges held on it.
 */
public class EntryTypeAndID {
    private final int type;

    private final long id;

    private final long view;

    private final long authorized;

    private final long edit;

    private EntryTypeAndID(int type, long id, long view, long authorized, long edit) {
        this.type = type;
        this.id = id;
        this.view = view;
        this.authorized = authorized;
        this.edit = edit;
    }

    public static EntryTypeAndID getInstance(int type, long id, long view, long authorized, long edit) {
        return new EntryTypeAndID(type, id, view, authorized, edit);
    }

    public static EntryTypeAndID getInstance(int type, long id) {
        return new EntryTypeAndID(type, id, 0, 0, 0);
    }

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public long getView() {
        return view;
    }

    public long getAuthorized() {
        return authorized;
    }

    public long getEdit() {
        return edit;
    }
}
