/*
 * Checks that VocableVersionParser splits a version into an eight-digit date before the underscore
 * and a number after it. It also checks that the fail reason names the rule a bad version breaks.
 */
package de.lormetia.vocabulary.japanese.common.website.update.vocables.parser;

import static org.junit.jupiter.api.Assertions.*;

import de.lormetia.basics.datetime.date.ImmutualDate;

import org.junit.jupiter.api.Test;

class VocableVersionParserTest {

    @Test
    void readsDateAndNumberOfAVersion() {
        // 20250131_7 reads as 31 January 2025 with number 7, and ImmutualDate takes day, month and
        // year in that order.
        VocableVersionParser parser = parse("20250131_7");

        assertTrue(parser.isSuccess());
        assertEquals(new ImmutualDate(31, 1, 2025), parser.getDate());
        assertEquals(7, parser.getNumber());
    }

    @Test
    void rejectsVersionsWithoutUnderscoreEightDigitDateOrNumber() {
        assertTrue(parse("20250131").getFailReason().contains("keinen Unterstrich"));
        assertTrue(parse("2025013_7").getFailReason().contains("nicht acht Zeichen lang"));
        // The letter o in place of a zero keeps the length at eight but breaks the digits-only
        // rule.
        assertTrue(parse("2025o131_7").getFailReason().contains("nicht nur aus Ziffern"));
        assertTrue(parse("20250131_").getFailReason().contains("hintere Teil"));
    }

    private static VocableVersionParser parse(String version) {
        VocableVersionParser parser = new VocableVersionParser(version);
        parser.parse();
        return parser;
    }
}
