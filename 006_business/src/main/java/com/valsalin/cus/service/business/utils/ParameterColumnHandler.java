/*
 * Expands search fields on a query object into term lists by reflection. For each name in
 * columnList that matches a field declared directly on the object's class, it reads the value
 * through the matching getter. It then splits the value into trimmed, non-blank terms and writes
 * them through a setter named after the field with a List suffix. convertParameter also records,
 * through an IsUnion-suffixed setter, whether the terms came from lines or from spaces.
 * convertEncryptedParameter splits only on newlines and encrypts each term with the configured
 * key.
 */
package com.valsalin.cus.service.business.utils;

import cn.hutool.core.util.ObjectUtil;

import com.valsalin.cus.service.business.config.CusPropertyConfig;
import com.valsalin.cus.service.business.constant.IntersectionOrUnionConstant;
import com.valsalin.framework.util.AesUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class ParameterColumnHandler {

    /**
     * 模糊查询，列输入转List
     * @param object 模型对象，为null时不处理
     * @param columnList 需要拆分的列名
     */
    public static void convertParameter(Object object, List<String> columnList) {
        // A null object is ignored, but a null columnList throws.
        if (ObjectUtil.isNull(object)) {
            return;
        }
        Class<?> clazz = object.getClass();
        // clazz.getDeclaredFields() 和 clazz.getFields() 的区别：获取所有包括私有成员变量，但不能获取继承的成员变量
        List<Field> fieldList = Arrays.asList(clazz.getDeclaredFields());
        columnList.forEach(column ->
                fieldList.forEach(field -> {
                    // Columns that match no declared field are silently skipped, and a column
                    // listed twice is processed twice.
                    String fieldName = field.getName();
                    if (StringUtils.equals(fieldName, column)) {
                        try {
                            String getterMethodName = getGetterMethodName(fieldName); // getter方法名
                            // getMethod finds only public methods. A missing getter or setter
                            // raises an exception that is caught below, so that column is skipped
                            // quietly.
                            Method getMethod = clazz.getMethod(getterMethodName);
                            Object invoke = getMethod.invoke(object);
                            String getMethodValue = "";
                            // A non-null value is converted to text with toString, so fields that
                            // are not strings are split by their text form.
                            if (ObjectUtil.isNotNull(invoke)) {
                                getMethodValue = getMethod.invoke(object).toString();
                            }
                            if (StringUtils.isNotBlank(getMethodValue)) {
                                //1.拆分去空格
                                String[] split;
                                String setterMethodName = getSetterMethodName(fieldName); // setter方法名
                                // Example: A001\nA002 sets UNION and gives [A001, A002]. A001 A002
                                // has no newline, so it sets INTERSECTION and is split on spaces
                                // instead.
                                if (getMethodValue.contains("\n")) {
                                    split = getMethodValue.split("\n");
                                    // The IsUnion setter runs before the List setter, so an object
                                    // that lacks the List setter still gets its flag set.
                                    Method setMethod = clazz.getMethod(setterMethodName + "IsUnion", Integer.class);
                                    setMethod.invoke(object, IntersectionOrUnionConstant.UNION);
                                } else {
                                    split = getMethodValue.split(" ");
                                    Method setMethod = clazz.getMethod(setterMethodName + "IsUnion", Integer.class);
                                    setMethod.invoke(object, IntersectionOrUnionConstant.INTERSECTION);
                                }

                                //2.List处理
                                List<String> paramsList = new ArrayList<>(Arrays.asList(split));
                                List<String> params = paramsList.stream().filter(StringUtils::isNotBlank).collect(Collectors.toList());
                                // Trims only the ends of each term, so a line reading A002 x keeps
                                // its inner space.
                                params.replaceAll(ParameterColumnHandler::trimAllSpace);

                                //3. 赋值
                                Method setListMethod = clazz.getMethod(setterMethodName + "List", List.class);
                                setListMethod.invoke(object, params);
                            }
                        } catch (Exception e) {
                            // Any reflection or setter failure is printed and swallowed, and later
                            // columns are still processed.
                            e.printStackTrace();
                        }
                    }
                })
        );
    }

    /**
     * 加密使用
     */
    public static void convertEncryptedParameter(Object object, List<String> columnList, CusPropertyConfig propertyConfig) {
        if (ObjectUtil.isNull(object)) {
            return;
        }
        Class<?> clazz = object.getClass();
        // clazz.getDeclaredFields() 和 clazz.getFields() 的区别：获取所有包括私有成员变量，但不能获取继承的成员变量
        List<Field> fieldList = Arrays.asList(clazz.getDeclaredFields());
        columnList.forEach(column ->
                fieldList.forEach(field -> {
                    String fieldName = field.getName();
                    if (StringUtils.equals(fieldName, column)) {
                        try {
                            String getterMethodName = getGetterMethodName(fieldName); // getter方法名
                            Method getMethod = clazz.getMethod(getterMethodName);
                            Object invoke = getMethod.invoke(object);
                            String getMethodValue = "";
                            if(ObjectUtil.isNotNull(invoke)){
                                getMethodValue = getMethod.invoke(object).toString();
                            }
                            if(StringUtils.isNotBlank(getMethodValue)){
                                //1.拆分去空格
                                String[] split = getMethodValue.split("\n");
                                String setterMethodName = getSetterMethodName(fieldName); // setter方法名
                                //2.List处理
                                List<String> paramsList = new ArrayList<>(Arrays.asList(split));
                                List<String> params = paramsList.stream().filter(StringUtils::isNotBlank).collect(Collectors.toList());

                                //数据库加密参数加密
                                ListIterator<String> it = params.listIterator();
                                while (it.hasNext()) {
                                    String param = it.next();
                                    // Each term is trimmed before encryption so that surrounding
                                    // spaces do not change the encrypted value; the key is read
                                    // from propertyConfig for every term.
                                    it.set(AesUtil.encryptMysql(trimAllSpace(param), propertyConfig.getEncrypterKey()));
                                }
                                //3. 赋值
                                Method setListMethod = clazz.getMethod(setterMethodName + "List", List.class);
                                setListMethod.invoke(object, params);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
        );

    }

    /**
     * Builds getX from field x; boolean-style isX getters are never looked up.
     */
    private static String getGetterMethodName(String fieldName) {
        return "get" + firstWordCapital(fieldName);
    }

    private static String getSetterMethodName(String fieldName) {
        return "set" + firstWordCapital(fieldName);
    }

    // 首字母大写
    private static String firstWordCapital(String word) {
        // Assumes a non-empty word, which holds for field names.
        String first = word.substring(0, 1);
        String tail = word.substring(1);
        return first.toUpperCase() + tail;
    }

    private static String trimAllSpace(String str) {
        // Removes leading and trailing whitespace and full-width spaces; inner spaces are kept,
        // and null is returned unchanged.
        return str == null ? str : str.replaceAll("^[\\s　]*|[\\s　]*$", "");
    }
}
