/*
 * Reads every stored row of an execution page by page into memory, then writes the columns and
 * rows into a byte array wrapped as a resource that carries the download file name. Both formats
 * take the same column list and row lists. The HDF5 writer needs a file, so it goes through a
 * temporary file that is deleted afterwards. I/O failures while writing surface as a build-file
 * exception.
 */
package pl.edu.sybeto.cocos.services.impl;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import io.jhdf.HdfFile;
import io.jhdf.WritableHdfFile;
import pl.edu.sybeto.cocos.services.api.CocosQueryResultDownloadService;
import pl.edu.sybeto.cocos.services.api.CocosQueryResultService;
import pl.edu.sybeto.cocos.services.api.exceptions.CocosBuildQueryResultFileException;
import pl.edu.sybeto.cocos.services.api.exceptions.CocosNotImplementedException;
import pl.edu.sybeto.cocos.services.api.model.CocosFileType;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryExecution;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryResultRow;

/**
 * An execution's result as a file named after its query: CSV (a header of the column names, then
 * every row) or HDF5 (one dataset of strings per column, named after it). A type that is not
 * implemented, or that has no writer here, answers as not implemented.
 */
@Service
@Transactional(readOnly = true)
public class CocosQueryResultDownloadServiceImpl implements CocosQueryResultDownloadService {

    /**
     * This is the number of rows fetched per request; all pages are still held together in memory
     * before writing.
     */
    private static final int PAGE_SIZE = 1000;

    @Autowired
    private CocosQueryResultService queryResultService;

    @Override
    public Resource getQueryResult(CocosQueryExecution queryExecution, CocosFileType fileType) {
        // This is checked first, so nothing is read for an unsupported type.
        if (!fileType.isImplemented() || (fileType != CocosFileType.CSV && fileType != CocosFileType.HDF5)) {
            throw new CocosNotImplementedException();
        }
        List<String> columns = queryExecution.getMetadata().getValues();
        List<List<String>> rows = new ArrayList<>();
        Page<CocosQueryResultRow> page = null;
        // A null page forces the first request. For 2500 rows, pages 0, 1 and 2 are read, and the
        // third has no next page, which ends the loop. An execution without rows still yields one
        // empty page.
        for (int i = 0; page == null || page.hasNext(); i++) {
            page = queryResultService.getResultRows(queryExecution, new PageRequest(i, PAGE_SIZE));
            for (CocosQueryResultRow row : page) {
                rows.add(row.getValues());
            }
        }
        // The name uses the query's id, not the execution's, so every execution of a query
        // downloads under the same name.
        final String fileName = "query_" + queryExecution.getQuery().getId() + fileType.getExtension();
        try {
            byte[] content = fileType == CocosFileType.CSV ? toCsv(columns, rows) : toHdf5(columns, rows);
            // The anonymous subclass supplies the file name the download needs, which a plain
            // ByteArrayResource does not report.
            return new ByteArrayResource(content) {
                @Override
                public String getFilename() {
                    return fileName;
                }
            };
        } catch (IOException e) {
            throw new CocosBuildQueryResultFileException(e);
        }
    }

    private byte[] toCsv(List<String> columns, List<List<String>> rows) throws IOException {
        StringWriter writer = new StringWriter();
        // withHeader prints the column labels as the first record, before any row.
        try (CSVPrinter printer = new CSVPrinter(writer, CSVFormat.DEFAULT.withHeader(columns.toArray(new String[0])))) {
            printer.printRecords(rows);
        }
        // The text is encoded as UTF-8.
        return writer.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] toHdf5(List<String> columns, List<List<String>> rows) throws IOException {
        // createTempFile adds random characters between the prefix and suffix, so concurrent
        // downloads use different files.
        Path file = Files.createTempFile("cocos-result", CocosFileType.HDF5.getExtension());
        try {
            try (WritableHdfFile hdfFile = HdfFile.write(file)) {
                for (int column = 0; column < columns.size(); column++) {
                    String[] values = new String[rows.size()];
                    for (int row = 0; row < values.length; row++) {
                        // Every dataset holds only strings, and String.valueOf turns a null cell
                        // into the text null.
                        values[row] = String.valueOf(rows.get(row).get(column));
                    }
                    // Each dataset is named by its column label and holds one entry per row.
                    hdfFile.putDataset(columns.get(column), values);
                }
            }
            // The file is read only after the writer has been closed, so the bytes are complete.
            return Files.readAllBytes(file);
        } finally {
            // The file is deleted in finally, also when writing or reading fails.
            Files.delete(file);
        }
    }
}
