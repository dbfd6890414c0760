/*
 * Splits a vocabulary version text into a date and an int. The text must be an eight-digit date,
 * an underscore and a digit number. On failure it records success as false together with a German
 * reason text. parse must be called before the getters, and it stops at the first check that
 * fails.
 */
package de.lormetia.vocabulary.japanese.common.website.update.vocables.parser;

import de.lormetia.basics.datetime.date.DateHelper;
import de.lormetia.basics.datetime.date.ImmutualDate;
import de.lormetia.basics.text.NumberString;

public class VocableVersionParser {
    private final String vocablesVersion;

    private boolean success;
    private String failReason;
    private String dateAsString;
    private ImmutualDate date;
    private int number;

    public VocableVersionParser(String vocablesVersion) {
        this.vocablesVersion = vocablesVersion;
    }

    public void parse() {
        init();
        // Only the first underscore splits the text. "20240315_2" gives the date part "20240315"
        // and the number part "2", while "20240315_2_1" leaves "2_1", which fails the digit check
        // below.
        final int POSITION_OF_UNDERSCORE = vocablesVersion.indexOf("_");
        if (POSITION_OF_UNDERSCORE == -1) {
            fail("Da die Version '" + vocablesVersion + "' keinen Unterstrich enth\u00e4lt, wird sie nicht ber\u00fccksichtigt.");
            return;
        }
        final String DATE_AS_STRING = vocablesVersion.substring(0, POSITION_OF_UNDERSCORE);
        final String VERSION_NUMBER_STRING = vocablesVersion.substring(POSITION_OF_UNDERSCORE + 1);
        // The date part must have exactly eight characters before it is handed to
        // DateHelper.getDateFromYYYYMMDD. For example, "2024315_2" is rejected here because its
        // date part has seven.
        if (DATE_AS_STRING.length() != 8) {
            fail("Da der vordere Teil (" + DATE_AS_STRING + ") der Version '" + vocablesVersion + "' nicht acht Zeichen lang ist, wird sie nicht ber\u00fccksichtigt.");
            return;
        }
        if (!NumberString.isDigitSequence(DATE_AS_STRING)) {
            fail("Da der vordere Teil (" + DATE_AS_STRING + ") der Version '" + vocablesVersion + "' nicht nur aus Ziffern besteht, wird sie nicht ber\u00fccksichtigt.");
            return;
        }
        if (!NumberString.isDigitSequence(VERSION_NUMBER_STRING)) {
            fail("Da der hintere Teil (" + VERSION_NUMBER_STRING + ") der Version '" + vocablesVersion + "' nicht nur aus Ziffern besteht, wird sie nicht ber\u00fccksichtigt.");
            return;
        }
        success = true;
        dateAsString = DATE_AS_STRING;
        number = NumberString.parseInt(VERSION_NUMBER_STRING);
        date = DateHelper.getDateFromYYYYMMDD(dateAsString);
    }

    private void init() {
        // success starts true and is turned false only by fail. A parse that passes every check
        // therefore ends with success true.
        success = true;
        failReason = "";
        dateAsString = "";
        number = -1;
    }

    /**
     * Records why parsing stopped, and parse returns right after. number stays at -1 and
     * dateAsString stays empty.
     */
    private void fail(String failReason) {
        success = false;
        this.failReason = failReason;
    }


    public boolean isSuccess() {
        return success;
    }


    public String getFailReason() {
        return failReason;
    }


    public String getDateAsString() {
        return dateAsString;
    }


    public ImmutualDate getDate() {
        return date;
    }


    public int getNumber() {
        return number;
    }
}
