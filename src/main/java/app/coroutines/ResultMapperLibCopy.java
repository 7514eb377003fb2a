// Holds the library-copy branches (androidx.activity, kotlin-stdlib, androidx.room/sqlite) moved verbatim
// out of ResultMapper; kept out of the build.
package app.coroutines;

final class ResultMapperLibCopy {
    /**
     * The database argument is not stored; this constructor only selects case 6.
     */
    public ResultMapper(p0.v_2 database) {
        this.caseIndex = 6;
    }

    /**
     * Dispatches on caseIndex, which the constructor fixes. Each case treats obj as a different
     * type, so a caller must pass the type its case expects.
     */
    final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 4:
                // checkNotNullParameter throws on a null obj before the random draw.
                Intrinsics.checkNotNullParameter(obj, "it");
                k2.e.b.getClass();
                // 2147418112 + 65536 = 2^31, so with an exclusive bound the result lies in
                // 65536..Integer.MAX_VALUE and the addition cannot overflow.
                return Integer.valueOf(k2.e.c.a().nextInt(2147418112) + 65536);
            case 5:
                // Returns true only for null input.
                if (obj == null) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            case 6:
                Intrinsics.checkNotNullParameter((p0.a_2) obj, "config");
                // This case never returns: after the config check it always throws.
                throw new T1.e();
            case 7:
                w0.c_2 sqliteStatement = (w0.c_2) obj;
                Intrinsics.checkNotNullParameter(sqliteStatement, "it");
                // Advances the statement by one row and returns the boolean that step reports.
                return Boolean.valueOf(sqliteStatement.step());
            case 8:
                w0.c_2 sqliteStatement2 = (w0.c_2) obj;
                Intrinsics.checkNotNullParameter(sqliteStatement2, "statement");
                V1.i values = new V1.i();
                // Reads column 0 from every row until step returns false, so a statement with no
                // rows yields an empty collection.
                while (sqliteStatement2.step()) {
                    // Column 0 is read as a long and narrowed to int, so values beyond int range
                    // wrap.
                    values.add(Integer.valueOf((int) sqliteStatement2.getLong(0)));
                }
                return T1.c_2.i(values);
        }
    }
}
