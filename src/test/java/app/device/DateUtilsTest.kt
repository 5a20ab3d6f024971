package app.device

import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test

class DateUtilsTest {
    @Test
    fun formatsWithDefaultAndGivenPattern() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            assertEquals("1970-01-02 03:04:05", formatDate(((24 + 3) * 3600 + 4 * 60 + 5) * 1000L))
            assertEquals("1970/01", formatDate(0L, "yyyy/MM"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
