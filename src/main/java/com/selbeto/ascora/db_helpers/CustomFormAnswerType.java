package com.selbeto.ascora.db_helpers;

/**
 * How a custom form question is answered; value is the stored answerType number. Unknown stands
 * for a missing or unrecognised type.
 */
public enum CustomFormAnswerType {
    Text(0),
    Memo(1),
    Number(2),
    Date(3),
    MultipleChoice(4),
    MultipleChoiceMultipleAnswer(5),
    Signature(6),
    Photo(7),
    Heading(8),
    Supplies(9),
    Labour(10),
    TimeSheets(11),
    Unknown(-1);

    public final int value;

    CustomFormAnswerType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /**
     * Null or an unrecognised number gives Unknown, never null.
     */
    public static CustomFormAnswerType fromInt(Integer i) {
        if (i != null) {
            for (CustomFormAnswerType type : values()) {
                if (type.value == i) {
                    return type;
                }
            }
        }
        return Unknown;
    }
}
