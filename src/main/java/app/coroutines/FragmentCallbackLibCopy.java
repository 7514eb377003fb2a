// Library-copy branches moved out of FragmentCallback (kotlin AbstractCollection.toString, a Room holder); kept out of the build.
class FragmentCallbackLibCopy {
    /**
     * Only variants 3 and 4 are handled, and each casts target to the type it needs.
     */
    Object invoke(int variant, Object arg) {
        switch (variant) {
            // For example, the element null prints "null", and a collection that contains itself
            // prints "(this Collection)" at that element.
            case 3: {
                // Compares by identity, not equals, so a collection that contains itself prints
                // the placeholder instead of recursing into itself.
                return arg == (kotlin.collections.AbstractCollection) this.target ? "(this Collection)" : String.valueOf(arg);
            }
            case 4: {
                room.DatabaseHolder holder = (room.DatabaseHolder) this.target;
                app.database.SqliteDatabase sdb = (app.database.SqliteDatabase) arg;
                // A null arg throws NullPointerException naming the parameter db before the holder
                // is touched.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sdb, "db");
                // Only records the database on the holder; nothing else is done with it here.
                holder.database = sdb;
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
