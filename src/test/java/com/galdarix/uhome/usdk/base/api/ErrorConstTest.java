/*
 * Checks ErrorConst lookups by id and their conversion to uSDKError, including how an unknown id
 * is handled.
 */
package com.galdarix.uhome.usdk.base.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorConstTest {

    @Test
    public void knownIdGivesItsConstantAndToErrorCarriesIt() {
        // -10003 is the id looked up; the same constant instance must come back.
        assertSame(ErrorConst.ERR_USDK_TIMEOUT, ErrorConst.getErrorConstById(-10003));
        uSDKError error = ErrorConst.ERR_USDK_BLE_NOT_OPEN.toError();
        assertEquals(ErrorConst.ERR_USDK_BLE_NOT_OPEN.getErrorId(), error.getCode());
        assertEquals(ErrorConst.ERR_USDK_BLE_NOT_OPEN.getErrorInfo(), error.getDescription());
    }

    @Test
    public void unknownIdComesBackAsInternalWithThatId() {
        // An unknown id returns ERR_INTERNAL with its id set to -99999, which changes the shared
        // enum constant, so the finally block puts -10006 back for later tests in the same JVM.
        ErrorConst ec = ErrorConst.getErrorConstById(-99999);
        try {
            assertSame(ErrorConst.ERR_INTERNAL, ec);
            assertEquals(-99999, ec.toError().getCode());
        } finally {
            ErrorConst.ERR_INTERNAL.setErrorId(-10006);
        }
    }
}
