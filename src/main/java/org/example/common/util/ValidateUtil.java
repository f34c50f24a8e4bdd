/*
 * Static helpers built on one Bean Validation validator, created when the class loads, plus a
 * Hutool check for a bean with no field set.
 */
package org.example.common.util;

import cn.hutool.core.bean.BeanUtil;

import java.util.List;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

public class ValidateUtil {

    private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();

    /**
     * 对象所有字段是否都为空
     */
    public static boolean isAllFieldNull(Object obj) {
        // Also true for a null object.
        return BeanUtil.isEmpty(obj);
    }

    /**
     * 校验对象，返回错误信息，校验通过返回空集合
     */
    public static <T> List<String> validateBean(T bean) {
        // Only the messages are kept, in no fixed order; a null bean makes the validator throw
        // IllegalArgumentException.
        return VALIDATOR.validate(bean).stream().map(ConstraintViolation::getMessage).collect(Collectors.toList());
    }
}
