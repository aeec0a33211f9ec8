/*
 * getCount gives the weighted length that both the limit check and the trimming in limitByteCount
 * rely on. limitByteCount returns the shortened text together with where the cursor should go.
 */
package com.dalvafen.device.utils;

/**
 * 输入长度限制：ASCII 字符计 1，其它字符计 2
 */
public class LimitStringTool {

    public static int getCount(String text) {
        int count = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                // Counting is per char, so a surrogate pair weighs 4 in total; "ab中" weighs 1 + 1
                // + 2 = 4.
                count += text.charAt(i) < 0x80 ? 1 : 2;
            }
        }
        return count;
    }

    public static boolean isMoreThanLimitCount(String text, int limit) {
        return getCount(text) > limit;
    }

    /**
     * 在 TextWatcher.onTextChanged 中使用：超出限制时从本次输入的内容末尾删减
     *
     * @return 未超出限制返回 null；否则为删减后的文字与光标位置
     */
    public static LimitString limitByteCount(String text, int start, int before, int count, int limit) {
        if (!isMoreThanLimitCount(text, limit)) {
            return null;
        }
        // The inserted range is clamped to the text, then characters are removed from its end.
        // Example: limit 4, text "ab中文" (weight 6), start 2, count 2. Removing "文" leaves "ab中"
        // (weight 4), with the cursor at 3.
        int insertStart = Math.max(0, Math.min(start, text.length()));
        int insertEnd = Math.max(insertStart, Math.min(start + count, text.length()));
        StringBuilder builder = new StringBuilder(text);
        while (insertEnd > insertStart && isMoreThanLimitCount(builder.toString(), limit)) {
            builder.deleteCharAt(insertEnd - 1);
            insertEnd--;
        }
        // 本次输入全部删去仍超出时，截去末尾
        while (builder.length() > 0 && isMoreThanLimitCount(builder.toString(), limit)) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return new LimitString(builder.toString(), Math.min(insertEnd, builder.length()));
    }

    public static class LimitString {
        private final String text;
        private final int selectPosition;

        public LimitString(String text, int selectPosition) {
            this.text = text;
            this.selectPosition = selectPosition;
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
