package com.valsalin.framework.excel;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's framework class of the same name (not served by any registry).
 * Reads a workbook: sheet 1 is the master table, each later sheet a slave table named by the
 * sheet name; the first row of a sheet holds the field names, each later non-empty row a record
 * (cell text). The first field of a slave sheet is its link (e.g. customerCode): a slave row
 * belongs to the master rows with the same value in the field of that name (else in their first
 * field). A master row gets only the slave tables that hold rows for it.
 * Sheet and row numbers are 1-based as Excel shows them.
 */
public abstract class AbstractExcelImportEngine {

    protected abstract StorageFileHelper getStorageFileHelper();

    protected abstract List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig,
                                                         List<ImportEntity> entityList);

    /**
     * @param workbook     the .xlsx (or .xls) content
     * @param templateName name of the imported template (file)
     * @param userInfo     the importing user (LoginUserInfo JSON)
     * @return the errors saveEntity reports
     */
    public List<ImportErrorMsgDto> importExcel(InputStream workbook, String templateName, JSONObject userInfo) throws IOException {
        try (Workbook book = WorkbookFactory.create(workbook)) {
            DataFormatter formatter = new DataFormatter();
            List<ImportTableConfig> slaveConfigs = new ArrayList<>();
            List<List<JSONObject>> slaveRows = new ArrayList<>();
            for (int i = 1; i < book.getNumberOfSheets(); i++) {
                slaveConfigs.add(config(book.getSheetAt(i), i + 1, templateName, userInfo));
                slaveRows.add(readRows(book.getSheetAt(i), formatter, null));
            }
            Sheet masterSheet = book.getSheetAt(0);
            List<Integer> rowNos = new ArrayList<>();
            List<ImportEntity> entities = new ArrayList<>();
            for (JSONObject master : readRows(masterSheet, formatter, rowNos)) {
                ImportEntity entity = new ImportEntity();
                entity.setRowNo(rowNos.get(entities.size()));
                entity.setMasterTable(master);
                List<ImportEntity.ImportChildEntity> children = new ArrayList<>();
                for (int i = 0; i < slaveConfigs.size(); i++) {
                    List<JSONObject> rows = slaveRows.get(i);
                    String link = rows.isEmpty() ? null : rows.get(0).keySet().iterator().next();
                    Object key = master.containsKey(link) ? master.get(link) : master.values().iterator().next();
                    List<JSONObject> data = rows.stream().filter(r -> key != null && key.equals(r.values().iterator().next())).toList();
                    if (!data.isEmpty()) {
                        ImportEntity.ImportChildEntity child = new ImportEntity.ImportChildEntity();
                        child.setTableName(slaveConfigs.get(i).getTableName());
                        child.setData(data);
                        children.add(child);
                    }
                }
                entity.setSlaveTable(children);
                entities.add(entity);
            }
            List<ImportErrorMsgDto> errors = saveEntity(config(masterSheet, 1, templateName, userInfo), slaveConfigs, entities);
            return errors == null ? new ArrayList<>() : errors;
        }
    }

    private static ImportTableConfig config(Sheet sheet, int sheetNo, String templateName, JSONObject userInfo) {
        ImportTableConfig config = new ImportTableConfig();
        config.setSheetNo(sheetNo);
        config.setTableName(sheet.getSheetName());
        config.setTemplateName(templateName);
        config.setUserInfo(userInfo);
        return config;
    }

    /** Cell text as shown, dates as yyyy-MM-dd or yyyy-MM-dd HH:mm:ss. */
    private static String text(Cell cell, DataFormatter formatter) {
        if (cell != null && cell.getCellType() == CellType.NUMERIC && DateUtil.isCellDateFormatted(cell)) {
            return cn.hutool.core.date.DateUtil.format(cell.getDateCellValue(), cell.getNumericCellValue() % 1 == 0 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss");
        }
        return formatter.formatCellValue(cell).trim();
    }

    /** Records of a sheet in field order; the Excel row numbers go to rowNos when given. */
    private static List<JSONObject> readRows(Sheet sheet, DataFormatter formatter, List<Integer> rowNos) {
        List<JSONObject> rows = new ArrayList<>();
        Row header = sheet.getRow(sheet.getFirstRowNum());
        if (header == null) {
            return rows;
        }
        for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
            Row row = sheet.getRow(r);
            if (row == null) {
                continue;
            }
            JSONObject record = new JSONObject(true);
            boolean empty = true;
            for (Cell name : header) {
                String field = formatter.formatCellValue(name).trim();
                if (!field.isEmpty()) {
                    String value = text(row.getCell(name.getColumnIndex()), formatter);
                    record.put(field, value.isEmpty() ? null : value);
                    empty &= value.isEmpty();
                }
            }
            if (!empty) {
                rows.add(record);
                if (rowNos != null) {
                    rowNos.add(r + 1);
                }
            }
        }
        return rows;
    }
}
