/*
 * Abstract base for SLF4J loggers that holds only the logger name and leaves every logging and
 * level-check method of Logger to subclasses. Serialization writes the name field declared here.
 * After reading, readResolve replaces the stream copy with the logger LoggerFactory returns for
 * that name, so a deserialized logger is the one bound in the current runtime.
 */
package org.slf4j.helpers;

import java.io.ObjectStreamException;
import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

abstract class NamedLoggerBase implements Logger, Serializable {
    /**
     * A fixed serialVersionUID keeps previously written streams readable across recompiles.
     * Changing it makes those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 7535258609338176893L;
    /**
     * The name is protected and non-final so subclasses can assign it after the no-argument
     * constructor. Until they do, getName returns null, and readResolve would pass null to
     * LoggerFactory.
     */
    protected String name;

    public NamedLoggerBase() {
    }

    /**
     * The debug overloads come in two sets of five, without and with a Marker. The single- and
     * two-argument forms let callers avoid allocating a varargs array, and the Throwable forms log
     * a stack trace.
     */
    public abstract void debug(String msg);

    public abstract void debug(String format, Object arg);

    public abstract void debug(String format, Object arg1, Object arg2);

    public abstract void debug(String msg, Throwable t);

    public abstract void debug(String format, Object... arguments);

    public abstract void debug(Marker marker, String msg);

    public abstract void debug(Marker marker, String format, Object arg);

    public abstract void debug(Marker marker, String format, Object arg1, Object arg2);

    public abstract void debug(Marker marker, String msg, Throwable t);

    public abstract void debug(Marker marker, String format, Object... arguments);

    @Override
    public abstract void error(String msg);

    /**
     * The error overloads follow the same shape as debug: message, one or two arguments, throwable
     * or varargs, each repeated with a Marker.
     */
    public abstract void error(String format, Object arg);

    public abstract void error(String format, Object arg1, Object arg2);

    @Override
    public abstract void error(String msg, Throwable t);

    public abstract void error(String format, Object... arguments);

    public abstract void error(Marker marker, String msg);

    public abstract void error(Marker marker, String format, Object arg);

    public abstract void error(Marker marker, String format, Object arg1, Object arg2);

    public abstract void error(Marker marker, String msg, Throwable t);

    public abstract void error(Marker marker, String format, Object... arguments);

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * The info overloads mirror the same ten-method pattern used for debug and error.
     */
    public abstract void info(String msg);

    public abstract void info(String format, Object arg);

    public abstract void info(String format, Object arg1, Object arg2);

    public abstract void info(String msg, Throwable t);

    public abstract void info(String format, Object... arguments);

    public abstract void info(Marker marker, String msg);

    public abstract void info(Marker marker, String format, Object arg);

    public abstract void info(Marker marker, String format, Object arg1, Object arg2);

    public abstract void info(Marker marker, String msg, Throwable t);

    public abstract void info(Marker marker, String format, Object... arguments);

    /**
     * The level checks come in pairs. Callers can test them before building costly messages, and
     * the Marker form lets a subclass decide per marker.
     */
    public abstract boolean isDebugEnabled();

    public abstract boolean isDebugEnabled(Marker marker);

    public abstract boolean isErrorEnabled();

    public abstract boolean isErrorEnabled(Marker marker);

    public abstract boolean isInfoEnabled();

    public abstract boolean isInfoEnabled(Marker marker);

    @Override
    public abstract boolean isTraceEnabled();

    public abstract boolean isTraceEnabled(Marker marker);

    public abstract boolean isWarnEnabled();

    public abstract boolean isWarnEnabled(Marker marker);

    /**
     * Java serialization calls this after reading the object. Returning the factory logger
     * discards the deserialized copy, so its state beyond the name is never used.
     */
    public Object readResolve() throws ObjectStreamException {
        return LoggerFactory.getLogger(getName());
    }

    /**
     * The trace overloads use the same ten-method layout. Subclasses decide whether trace output
     * is produced at all, through isTraceEnabled.
     */
    @Override
    public abstract void trace(String msg);

    @Override
    public abstract void trace(String format, Object arg);

    @Override
    public abstract void trace(String format, Object arg1, Object arg2);

    @Override
    public abstract void trace(String msg, Throwable t);

    public abstract void trace(String format, Object... arguments);

    public abstract void trace(Marker marker, String msg);

    public abstract void trace(Marker marker, String format, Object arg);

    public abstract void trace(Marker marker, String format, Object arg1, Object arg2);

    public abstract void trace(Marker marker, String msg, Throwable t);

    public abstract void trace(Marker marker, String format, Object... arguments);

    /**
     * The warn overloads complete the five levels with the same pattern of plain, argument,
     * throwable and Marker forms.
     */
    public abstract void warn(String msg);

    public abstract void warn(String format, Object arg);

    public abstract void warn(String format, Object arg1, Object arg2);

    public abstract void warn(String msg, Throwable t);

    public abstract void warn(String format, Object... arguments);

    public abstract void warn(Marker marker, String msg);

    public abstract void warn(Marker marker, String format, Object arg);

    public abstract void warn(Marker marker, String format, Object arg1, Object arg2);

    public abstract void warn(Marker marker, String msg, Throwable t);

    public abstract void warn(Marker marker, String format, Object... arguments);
}
