/*
 * Holds one string constant naming this package's C2D_MESSAGE permission, for use as a permission
 * name.
 */
package com.brividor.muziksiz.ilahileri.cocuk.ilahiler.islami.ilahiler.cocuklahileri;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.brividor.muziksiz.ilahileri.cocuk.ilahiler.islami.ilahiler.cocuklahileri.permission.C2D_MESSAGE";
    }
}
