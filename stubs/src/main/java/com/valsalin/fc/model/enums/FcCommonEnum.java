package com.valsalin.fc.model.enums;

/** Stand-in for the fc (funds) service's class of the same name (served by no registry). */
public interface FcCommonEnum {

    enum YesOrNoEnum {
        YES(1), NO(0);

        private final Integer value;

        YesOrNoEnum(Integer value) {
            this.value = value;
        }

        public Integer getValue() {
            return value;
        }
    }

    enum YesOrNoStrEnum {
        YES("1"), NO("0");

        private final String value;

        YesOrNoStrEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
