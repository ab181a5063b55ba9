package pl.edu.sybeto.cocos.services.api.utils;

import java.util.LinkedList;
import java.util.List;
import java.util.function.Function;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

public class PageFetcher<T> {

    private final static int DEFAULT_PAGE_SIZE = 10;

    private final int pageSize;


    /**
     * PageFetcher with default page size
     */
    public PageFetcher() {
        this(DEFAULT_PAGE_SIZE);
    }

    /**
     * PageFetcher with custom page size
     */
    public PageFetcher(int pageSize) {
        // PageRequest rejects a size below one, so a non-positive value fails on the first fetch.
        this.pageSize = pageSize;
    }

    /**
     * Method calling and collecting all pages
     *
     * @param pageProducer Function which takes page number and size and gives page with specified number and size
     * @return Collected list of all elements
     */
    public List<T> fetchAllPagesAsList(Function<Pageable, Page<T>> pageProducer) {
        List<T> result = new LinkedList<>();

        // If the result reports zero total pages, the loop never runs and an empty list is
        // returned.
        Page<T> page = pageProducer.apply(new PageRequest(0, pageSize));
        // With 25 items and size 10, pages 0, 1 and 2 are collected. Page 3 is still requested,
        // and the loop stops because 3 is not below 3.
        while (page.getNumber() < page.getTotalPages()) {
            result.addAll(page.getContent());
            page = pageProducer.apply(new PageRequest(page.getNumber() + 1, pageSize));
        }

        return result;
    }
}
