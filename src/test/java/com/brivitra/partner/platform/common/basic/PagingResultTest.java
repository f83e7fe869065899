/*
 * Checks that each PagingResult constructor fills its own pair of fields: page number and page
 * size for a request, total count and item list for a result.
 */
package com.brivitra.partner.platform.common.basic;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class PagingResultTest {
    @Test
    public void requestAndResultFormsCarryTheirOwnFields() {
        PagingResult<String> request = new PagingResult<>(3, 20);
        assertEquals(3, request.getPageNumber());
        assertEquals(20, request.getItemsPerPage());

        PagingResult<String> result = new PagingResult<>(42, Arrays.asList("a"));
        assertEquals(42, result.getTotal());
        assertEquals(Arrays.asList("a"), result.getItems());
    }
}
