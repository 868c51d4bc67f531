/*
 * Forwards log calls, exception reports and report parameters to a logging library that it reaches
 * only through reflection, loading that library's classes by name from the application context's
 * class loader. init must run first. It loads the Log800 class, builds a MultiLogClient holding
 * the log clients chosen by a bitmask, and calls the library's init. If any reflective step fails,
 * the static initSuccess flag is false, and every logging call, post call and setter then returns
 * without doing anything. Logging and post calls resolve their target Method once per level or
 * flag, cache it in logMethods and invoke it statically. Checked reflection exceptions after init
 * are printed and swallowed.
 */
package com.lornetec.live800lib.util;

import android.content.Context;
import android.support.annotation.NonNull;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogSDK
{
    /**
     * Levels 1 to 5 map to the library methods v, d, i, w and e in log. The level given to init is
     * passed unchanged to the library's init.
     */
    public static final int LOG_LEVEL_VERBOSE = 1;
    public static final int LOG_LEVEL_DEBUG = 2;
    public static final int LOG_LEVEL_INFO = 3;
    public static final int LOG_LEVEL_WARN = 4;
    public static final int LOG_LEVEL_ERROR = 5;


    /**
     * Internal keys placed above the public levels. Key 6 selects the three-argument e overload,
     * and keys 7 to 9 select the post methods. Because they share one number range, all of them
     * can use the logMethods cache without colliding.
     */
    private static final int LOG_ERROR_THROWABLE = 6;
    private static final int LOG_POST_LOG = 7;
    private static final int LOG_POST_EXCEPTION = 8;
    private static final int LOG_POST_EXCEPTION_DATA = 9;


    /**
     * Bit flags, combined with OR in init's logClient argument. For example, 5 (1 | 4) selects the
     * first client and the logcat client but not the file client.
     */
    public static final int LOG_CLIENT_BUGLY = 1;
    public static final int LOG_CLIENT_FILE = 2;
    public static final int LOG_CLIENT_LOGCAT = 4;

    /**
     * Source-only marker on log's level parameter. It declares no elements and has no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({
            ElementType.PARAMETER,
            ElementType.TYPE,
            ElementType.METHOD
    })
    private @interface LogLevel
    {
    }

    /**
     * Written by init (and initLog800Old). It is false until init succeeds, and a later failed
     * init sets it back to false.
     */
    private static boolean initSuccess;
    /**
     * Assigned before the other init steps, so it can be non-null even when init failed.
     */
    private static Class<?> log800Class;
    /**
     * Resolved Method objects keyed by log level or post flag, so each reflective lookup runs once
     * per key. Concurrent first calls may each look up and store the method.
     */
    private static Map<Integer, Method> logMethods = new ConcurrentHashMap<>(10);
    /**
     * Application context stored by init. The setters use its class loader to reach the library's
     * helper class.
     */
    private static Context mContext;

    public static void v(String tag, String msg)
    {
        log(LOG_LEVEL_VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg)
    {
        log(LOG_LEVEL_DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg)
    {
        log(LOG_LEVEL_INFO, tag, msg, null);
    }

    public static void w(String tag, String msg)
    {
        log(LOG_LEVEL_WARN, tag, msg, null);
    }

    public static void e(String tag, String msg)
    {
        log(LOG_LEVEL_ERROR, tag, msg, null);
    }

    /**
     * Uses internal key 6, so its cached Method is the three-argument e overload, kept apart from
     * the two-argument e cached under key 5.
     */
    public static void e(String tag, String msg, Throwable e)
    {
        log(LOG_ERROR_THROWABLE, tag, msg, e);
    }


    public static void postLog()
    {
        invokePostMethod(LOG_POST_LOG, null, null);
    }

    public static void postException(Throwable throwable)
    {
        invokePostMethod(LOG_POST_EXCEPTION, null, throwable);
    }

    /**
     * extraInfo is passed to the library unchecked, including when it is null.
     */
    public static void postException(Map<String, String> extraInfo, Throwable throwable)
    {
        invokePostMethod(LOG_POST_EXCEPTION_DATA, extraInfo, throwable);
    }

    /**
     * The helper class and its method are looked up on every call and are not cached in
     * logMethods. A null map returns before any reflection.
     */
    public static void setDefaultData(Map<String, String> defaultData)
    {
        if (!initSuccess || defaultData == null)
        {
            return;
        }

        if (mContext != null)
        {
            try
            {
                Class<?> logHelperClass = mContext.getClassLoader().loadClass("com.dorvedor.log800.helper.LogHelper");
                Method defaultParamMethod = logHelperClass.getMethod("setDefaultParams", Map.class);
                defaultParamMethod.invoke(null, defaultData);
            } catch (ClassNotFoundException
                    | NoSuchMethodException
                    | InvocationTargetException
                    | IllegalAccessException e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * All three setters are resolved before any of them is invoked, so one missing method means
     * none is called. If an earlier setter throws, the later ones are skipped.
     */
    public static void setPostParams(String companyId, String operatorId, String operatorLoginName)
    {
        if (!initSuccess || mContext == null)
        {
            return;
        }

        try
        {
            Class<?> logHelperClass = mContext.getClassLoader().loadClass("com.dorvedor.log800.helper.LogHelper");
            Method companyMethod = logHelperClass.getMethod("setCompanyId", String.class);
            Method operatorMethod = logHelperClass.getMethod("setOperatorId", String.class);
            Method loginNameMethod = logHelperClass.getMethod("setOperatorLoginName", String.class);

            companyMethod.invoke(null, companyId);
            operatorMethod.invoke(null, operatorId);
            loginNameMethod.invoke(null, operatorLoginName);
        } catch (ClassNotFoundException
                | NoSuchMethodException
                | InvocationTargetException
                | IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * The initSuccess and log800Class checks come first, so an unknown level throws
     * IllegalArgumentException only after init has succeeded.
     */
    private static void log(@LogLevel int logLevel, String tag, String msg, Throwable tr)
    {
        if (!initSuccess)
        {
            return;
        }

        if (LogSDK.log800Class == null)
        {
            return;
        }

        String logMethodName = null;

        switch (logLevel)
        {
            case LOG_LEVEL_VERBOSE:
                logMethodName = "v";
                break;
            case LOG_LEVEL_DEBUG:
                logMethodName = "d";
                break;
            case LOG_LEVEL_INFO:
                logMethodName = "i";
                break;
            case LOG_LEVEL_WARN:
                logMethodName = "w";
                break;
            case LOG_LEVEL_ERROR:
                logMethodName = "e";
                break;
            // This case passes the Throwable and returns early, because the shared call below
            // passes only tag and msg.
            case LOG_ERROR_THROWABLE:
                invokeLogMethod(LOG_ERROR_THROWABLE, "e", tag, msg, tr);
                return;
            default:
                throw new IllegalArgumentException("logLevel=" + logLevel + ", 参数不合法");
        }

        invokeLogMethod(logLevel, logMethodName, tag, msg);

    }

    private static boolean invokeLogMethod(int logLevel, String logMethodName, String tag, String msg)
    {
        return invokeLogMethod(logLevel, logMethodName, tag, msg, null);
    }

    /**
     * On a cache miss, resolves a public static method on Log800 named logMethodName. It takes
     * (String, String), or (String, String, Throwable) for key 6, and is then cached. Returns
     * false if the method is missing or the call fails. The cache is keyed by level alone, so a
     * given level must always be used with the same method name.
     */
    private static boolean invokeLogMethod(int logLevel, String logMethodName, String tag, String msg, Throwable tr)
    {
        Method method = logMethods.get(logLevel);

        if (method == null)
        {

            Class<?> parameterType1;
            Class<?>[] parameterTypes;

            if (logLevel == LOG_ERROR_THROWABLE)
            {
                parameterType1 = LogSDK.log800Class;
                parameterTypes = new Class[]{
                        String.class,
                        String.class,
                        Throwable.class
                };
            } else
            {
                parameterType1 = LogSDK.log800Class;
                parameterTypes = new Class[]{
                        String.class,
                        String.class
                };
            }

            method = getMethod(parameterType1, logMethodName, parameterTypes);
            // A missing method is not cached, so every later call at this level repeats the lookup
            // and prints the stack trace again.
            if (method == null)
            {
                return false;
            }
            logMethods.put(logLevel, method);
        }

        // The argument array must have as many entries as the parameter list chosen above.
        return invokeStaticMethod(method, logLevel == LOG_ERROR_THROWABLE ?
                new Object[]{tag, msg, tr} : new Object[]{tag, msg});
    }

    /**
     * Each post flag fixes one signature: 7 is postLog(), 8 is postException(Throwable), and 9 is
     * postException(Map, Throwable). log800Class is not checked here; getMethod returns null for a
     * null class, and the call then returns.
     */
    private static void invokePostMethod(int postFlag, Map<String, String> extraInfo, Throwable tr)
    {
        if (!initSuccess)
        {
            return;
        }

        Method postMethod = logMethods.get(postFlag);
        switch (postFlag)
        {
            case LOG_POST_LOG:
                if (postMethod == null)
                {
                    postMethod = getMethod(LogSDK.log800Class,
                            "postLog");
                    if (postMethod == null)
                    {
                        return;
                    }
                    logMethods.put(postFlag, postMethod);
                }
                break;
            case LOG_POST_EXCEPTION:
                if (postMethod == null)
                {
                    postMethod = getMethod(LogSDK.log800Class,
                            "postException",
                            Throwable.class);
                    if (postMethod == null)
                    {
                        return;
                    }
                    logMethods.put(postFlag, postMethod);
                }
                break;
            case LOG_POST_EXCEPTION_DATA:
                if (postMethod == null)
                {
                    postMethod = getMethod(LogSDK.log800Class,
                            "postException",
                            Map.class,
                            Throwable.class);
                    if (postMethod == null)
                    {
                        return;
                    }
                    logMethods.put(postFlag, postMethod);
                }
                break;
            default:
                throw new IllegalArgumentException("postFlag=" + postFlag + ", 参数不合法");
        }

        try
        {
            Object[] args;
            // Arguments are built from the same flag, so their count matches the resolved
            // signature. This default branch is not reached, because the first switch has already
            // thrown for any other flag.
            switch (postFlag)
            {
                case LOG_POST_LOG:
                    args = new Object[]{};
                    break;
                case LOG_POST_EXCEPTION:
                    args = new Object[]{tr};
                    break;
                case LOG_POST_EXCEPTION_DATA:
                    args = new Object[]{extraInfo, tr};
                    break;
                default:
                    throw new IllegalArgumentException("postFlag=" + postFlag + ", 参数不合法");
            }
            postMethod.invoke(null, args);
        } catch (IllegalAccessException | InvocationTargetException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * A null method returns false without invoking anything.
     */
    private static boolean invokeStaticMethod(Method method, Object... args)
    {
        if (method != null)
        {
            try
            {
                method.invoke(null, args);
                return true;
            } catch (IllegalAccessException | InvocationTargetException e)
            {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Class.getMethod finds only public methods, inherited ones included. A missing method prints
     * its stack trace and yields null.
     */
    private static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes)
    {
        if (clazz == null)
        {
            return null;
        }
        Method method = null;
        try
        {
            method = clazz.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        return method;
    }

    /**
     * The application context is what gets stored in mContext. Calling init again replaces the
     * context, class and success flag, but logMethods is not cleared, so Methods cached earlier
     * stay in use.
     */
    public static void init(@NonNull Context context, int logLevel, int logClient)
    {
        initSuccess = initLog800(context.getApplicationContext(), logLevel, logClient);
    }

    /**
     * Steps in order: store the context, load the three library classes, and pass the context to
     * BaseLogClient's static setContext. Then create a MultiLogClient with its no-argument
     * constructor, give it the selected clients, and call Log800.init(context, level, client). Any
     * checked reflection failure is printed and returns false. If no client flag matched, or
     * client loading failed, the MultiLogClient still goes to the library with an empty or partial
     * list.
     */
    private static boolean initLog800(Context context, int logLevel, int logClient)
    {
        mContext = context;
        try
        {
            log800Class = context.getClassLoader().loadClass("com.dorvedor.log800.Log800");
            Class<?> baseLogClientClass = context.getClassLoader().loadClass("com.dorvedor.log800.client.BaseLogClient");
            Class<?> multiLogClientClass = context.getClassLoader().loadClass("com.dorvedor.log800.client.MultiLogClient");
            Method setContextMethod = baseLogClientClass.getMethod("setContext", Context.class);
            setContextMethod.invoke(null, context);
            Method initMethod = log800Class.getMethod("init", new Class<?>[]{Context.class, int.class, baseLogClientClass});
            Object multiLogClientInstance = multiLogClientClass.newInstance();
            Method logClientListMethod = multiLogClientClass.getMethod("setLogClientList", List.class);
            logClientListMethod.invoke(multiLogClientInstance, getLogClients(context, logClient));
            initMethod.invoke(null, context, logLevel, multiLogClientInstance);
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Alternative setup that supplies the clients lazily. It gives MultiLogClient a dynamic proxy
     * of its nested LogClientsGetter interface instead of a ready list, and sets initSuccess
     * directly instead of returning it.
     */
    private static void initLog800Old(Context context, int logLevel, int logClient)
    {
        mContext = context;
        try
        {
            log800Class = context.getClassLoader().loadClass("com.dorvedor.log800.Log800");
            Class<?> baseLogClientClass = context.getClassLoader().loadClass("com.dorvedor.log800.client.BaseLogClient");
            Class<?> multiLogClientClass = context.getClassLoader().loadClass("com.dorvedor.log800.client.MultiLogClient");
            Class<?> getLogClientClass = context.getClassLoader().loadClass("com.dorvedor.log800.client.MultiLogClient$LogClientsGetter");

            Method setContextMethod = baseLogClientClass.getMethod("setContext", Context.class);
            setContextMethod.invoke(null, context);

            Method initMethod = log800Class.getMethod("init", new Class<?>[]{Context.class, int.class, baseLogClientClass});
            Method initLogClientsMethod = multiLogClientClass.getMethod("initLogClients", getLogClientClass);

            InvocationHandler handler = new InvocationHandler()
            {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args)
                        throws ClassNotFoundException, IllegalAccessException, InstantiationException
                {
                    // Only getLogClient is answered. Every other method routed through the proxy
                    // returns null.
                    if ("getLogClient".equals(method.getName()))
                    {
                        List<Object> logClientList = new ArrayList<>(3);
                        int flag;
                        // The assignment inside the test sets flag to the bit being checked, so
                        // each test reads as (bit & logClient) == bit.
                        if (((flag = LOG_CLIENT_BUGLY) & logClient) == flag)
                        {
                            logClientList.add(context.getClassLoader().loadClass("com.dorvedor.log800.client.BuglyLogClient").newInstance());
                        }

                        if (((flag = LOG_CLIENT_FILE) & logClient) == flag)
                        {
                            logClientList.add(context.getClassLoader().loadClass("com.dorvedor.log800.client.FileLogClient").newInstance());
                        }

                        if (((flag = LOG_CLIENT_LOGCAT) & logClient) == flag)
                        {
                            logClientList.add(context.getClassLoader().loadClass("com.dorvedor.log800.client.LogcatClient").newInstance());
                        }
                        return logClientList;
                    }
                    return null;
                }
            };

            Object logClientsGetterInstance = Proxy.newProxyInstance(context.getClassLoader(), new Class<?>[]{getLogClientClass}, handler);

            Object multiLogClientInstance = multiLogClientClass.newInstance();
            initLogClientsMethod.invoke(multiLogClientInstance, logClientsGetterInstance);

            initMethod.invoke(null, context, logLevel, multiLogClientInstance);
            initSuccess = true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | InstantiationException e)
        {
            e.printStackTrace();
            initSuccess = false;
        }
    }

    /**
     * Builds clients in a fixed order: first, file, logcat. If one client fails to load, the rest
     * are skipped but those already added are kept. For example, with logClient 7 and no file
     * client class, the list holds only the first client.
     */
    private static List<Object> getLogClients(Context context, int logClient)
    {
        List<Object> logClientList = new ArrayList<>(3);
        int flag;
        try
        {
            if (((flag = LOG_CLIENT_BUGLY) & logClient) == flag)
            {
                logClientList.add(context.getClassLoader().loadClass("com.dorvedor.log800.client.BuglyLogClient").newInstance());
            }

            if (((flag = LOG_CLIENT_FILE) & logClient) == flag)
            {
                logClientList.add(context.getClassLoader().loadClass("com.dorvedor.log800.client.FileLogClient").newInstance());
            }

            if (((flag = LOG_CLIENT_LOGCAT) & logClient) == flag)
            {
                logClientList.add(context.getClassLoader().loadClass("com.dorvedor.log800.client.LogcatClient").newInstance());
            }

        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        return logClientList;
    }
}
