/*
 * Checks that uSDKErrorConst mirrors every ErrorConst by name and id, and that a null input maps
 * to ERR_INTERNAL.
 */
package com.galdarix.uhome.usdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.galdarix.uhome.usdk.base.api.ErrorConst;

import org.junit.Test;

public class uSDKErrorConstTest {

    @Test
    public void everyInternalErrorMapsToTheSameNameAndId() {
        // Loops over all internal constants, so a new ErrorConst with no public twin fails here.
        for (ErrorConst e : ErrorConst.values()) {
            uSDKErrorConst u = uSDKErrorConst.getErrorConst(e);
            assertEquals(e.name(), u.name());
            assertEquals(e.getErrorId(), u.getErrorId());
            assertEquals(e.getErrorId(), u.toError().getCode());
        }
    }

    /**
     * A null internal error must give the ERR_INTERNAL instance itself.
     */
    @Test
    public void nullGivesInternalError() {
        assertSame(uSDKErrorConst.ERR_INTERNAL, uSDKErrorConst.getErrorConst(null));
    }
}
