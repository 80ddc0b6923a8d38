package com.valsalin.dynamicform.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.model.enums.DynamicTableKey;
import com.valsalin.dynamicform.service.task.DynamicExcelExporter;
import com.valsalin.framework.async.task.annotation.AsyncExec;
import com.valsalin.framework.auth.GateWayWebAuthService;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import lombok.RequiredArgsConstructor;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.ReflectionUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the dynamic-form library's export trigger (its async task center): asks the export
 * handler bean of that name for a workbook. Body: the export parameter {tableName, jsonData: filter};
 * the signed-in user (gateway header) goes in as loginUserInfo. Answers the .xlsx, or 400 with the reason.
 * A handler with its own export task (a method export(JSONObject) marked @AsyncExec type EXPORT) is run
 * as the task center runs it, here at once in the asking request: the answer is its ApiResponse (the
 * link of the workbook it uploaded).
 */
@RestController
@RequiredArgsConstructor
public class ExcelExportStubController {

    private static final MediaType XLSX = MediaType.parseMediaType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");

    private final ApplicationContext applicationContext;

    private final GateWayWebAuthService gateWayWebAuthService;

    @PostMapping("/stub/excel/export/{beanName}")
    public ResponseEntity<byte[]> export(@PathVariable String beanName, @RequestBody(required = false) String body) {
        DynamicExcelExporter exporter;
        try {
            exporter = applicationContext.getBean(beanName, DynamicExcelExporter.class);
        } catch (NoSuchBeanDefinitionException e) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(("没有导出处理器: " + beanName).getBytes(StandardCharsets.UTF_8));
        }
        JSONObject exportParam = body == null || body.isBlank() ? new JSONObject() : JSON.parseObject(body);
        exportParam.putIfAbsent(DynamicTableKey.LOGIN_USER.getCode(), gateWayWebAuthService.getCurrentLoginUserInfo());
        try {
            Method task = exportTask(exporter);
            if (task != null) {
                return ResponseEntity.ok().contentType(MediaType.APPLICATION_JSON)
                        .body(JSON.toJSONBytes(ReflectionUtils.invokeMethod(task, exporter, exportParam)));
            }
            return ResponseEntity.ok().contentType(XLSX)
                    .header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"" + beanName + ".xlsx\"")
                    .body(exporter.exportWorkbook(exportParam));
        } catch (IllegalArgumentException e) {
            return ResponseEntity.badRequest().contentType(new MediaType(MediaType.TEXT_PLAIN, StandardCharsets.UTF_8))
                    .body(String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Method exportTask(Object exporter) {
        for (Method method : AopUtils.getTargetClass(exporter).getMethods()) {
            AsyncExec asyncExec = method.getAnnotation(AsyncExec.class);
            if (asyncExec != null && "EXPORT".equals(asyncExec.type()) && method.getParameterCount() == 1
                    && method.getParameterTypes()[0] == JSONObject.class) {
                return method;
            }
        }
        return null;
    }
}
