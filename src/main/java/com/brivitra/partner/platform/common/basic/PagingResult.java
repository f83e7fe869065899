/*
 * Holds one page of query results: page size, page number, total count and that page's items.
 * Lombok generates the accessors plus the no-argument and all-field constructors.
 */
package com.brivitra.partner.platform.common.basic;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 分页数据包装
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class PagingResult<T> {
    /**
     * 每页的条数
     */
    private int itemsPerPage;
    /**
     * 当前页码
     */
    private int pageNumber;
    /**
     * 总数
     */
    private int total;
    /**
     * 分页数据
     */
    private List<T> items;

    /**
     * Sets only the paging parameters; total stays 0 and items stays null until filled.
     */
    public PagingResult(int pageNumber, int itemsPerPage) {
        this.pageNumber    = pageNumber;
        this.itemsPerPage = itemsPerPage;
    }

    /**
     * Sets only the result data; pageNumber and itemsPerPage stay 0.
     */
    public PagingResult(int total,List<T> data) {
        this.total  = total;
        this.items = data;
    }
}
