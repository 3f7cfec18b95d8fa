/*
 * Serializes a NamedLoggerBase subclass named "vpn.core" and checks that reading it back yields
 * the very LoggerFactory logger of that name, not a copy. Named takes its Logger methods from
 * NOP_LOGGER, sets the inherited name field in init, and overrides getName to settle which
 * supertype supplies it.
 */
package org.slf4j.helpers

import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import org.junit.Assert.*
import org.junit.Test
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class NamedLoggerBaseTest {
    private class Named(n: String) : NamedLoggerBase(), Logger by (NOPLogger.NOP_LOGGER as Logger) {
        init { name = n }
        override fun getName(): String = super.getName()
    }

    @Test
    fun deserializedLoggerIsTheFactoryLoggerOfThatName() {
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(Named("vpn.core")) }
        val back = ObjectInputStream(bytes.toByteArray().inputStream()).readObject() as Logger
        assertEquals("vpn.core", back.name)
        assertSame(LoggerFactory.getLogger("vpn.core"), back)
    }
}
