// Stand-in for the platform host: loads the module's two Spring configurations, schedules its
// jobs and runs its functions and reactions from lines "<user> <function id or reaction key>
// <JSON array of arguments>" on standard input, printing each result as one line of JSON.
package com.torneno.host;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.data.Record;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.AppianScriptContextBuilder;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.reaction.ContextDependentReactionFunction;
import com.torneno.core.expr.reaction.ReactionFunction;
import com.torneno.object.schedule.FixedDelayTriggerBasedRunnable;
import com.torneno.usersettings.NotificationsSpringConfig;
import com.torneno.usersettings.UserSettingsFunctionsSpringConfig;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public final class Host {
  private static final ObjectMapper JSON = new ObjectMapper();

  private final AnnotationConfigApplicationContext context;
  private final Map<String, Function> functions = new HashMap<>();
  private final Map<String, ReactionFunction> reactions = new HashMap<>();
  private final Map<String, ContextDependentReactionFunction> contextReactions = new HashMap<>();

  public Host() {
    PlatformData.load();
    context = new AnnotationConfigApplicationContext(UserSettingsFunctionsSpringConfig.class, NotificationsSpringConfig.class);
    context.getBeansOfType(FunctionSupplier.class).values()
        .forEach(supplier -> supplier.getFunctions().forEach((id, function) -> functions.put(id.name(), function)));
    context.getBeansOfType(ReactionFunction.class).values().forEach(reaction -> reactions.put(reaction.getKey(), reaction));
    context.getBeansOfType(ContextDependentReactionFunction.class).values()
        .forEach(reaction -> contextReactions.put(reaction.getKey(), reaction));
  }

  public AnnotationConfigApplicationContext getContext() {
    return context;
  }

  public static void main(String[] args) throws Exception {
    Host host = new Host();
    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    host.context.getBeansOfType(FixedDelayTriggerBasedRunnable.class).values().forEach(job -> job.schedule(scheduler));
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      if (!line.isBlank()) {
        System.out.println(host.handle(line));
      }
    }
    scheduler.shutdown();
    scheduler.awaitTermination(10, TimeUnit.SECONDS);
    host.context.close();
  }

  // Runs one line as its user and gives the result as JSON, or "error: " and the exception.
  public String handle(String line) {
    try {
      String[] parts = line.trim().split("\\s+", 3);
      JsonNode json = JSON.readTree(parts.length > 2 ? parts[2] : "[]");
      Value[] args = new Value[json.size()];
      for (int i = 0; i < args.length; i++) {
        args[i] = toValue(json.get(i));
      }
      PlatformData.setCurrentUser(parts[0]);
      return JSON.writeValueAsString(toJson(call(parts[1], args)));
    } catch (Exception e) {
      return "error: " + e;
    }
  }

  private Value call(String name, Value[] args) throws Exception {
    AppianScriptContext scriptContext = AppianScriptContextBuilder.init().serviceContext(PlatformData.current()).buildTop();
    if (functions.containsKey(name)) {
      return functions.get(name).eval(new EvalPath(), args, scriptContext);
    } else if (contextReactions.containsKey(name)) {
      return contextReactions.get(name).activate(args, scriptContext);
    } else if (reactions.containsKey(name)) {
      return reactions.get(name).activate(args);
    }
    throw new IllegalArgumentException("No function or reaction named " + name);
  }

  // Text, whole numbers, true/false and null become values of their type, an object a map, and
  // an array of objects a list of records.
  private static Value toValue(JsonNode node) {
    if (node.isTextual()) {
      return Type.STRING.valueOf(node.asText());
    } else if (node.isIntegralNumber()) {
      return Type.INTEGER.valueOf(node.asInt());
    } else if (node.isBoolean()) {
      return Type.BOOLEAN.valueOf(node.asBoolean() ? 1 : 0);
    } else if (node.isNull()) {
      return Type.NULL.nullValue();
    } else if (node.isObject()) {
      return Type.MAP.valueOf(toDictionary(node));
    } else if (node.isArray() && node.valueStream().allMatch(JsonNode::isObject)) {
      return Type.LIST_OF_RECORD.valueOf(node.valueStream().map(item -> new Record(toDictionary(item))).toArray(Record[]::new));
    }
    throw new IllegalArgumentException("Unsupported argument " + node);
  }

  private static ImmutableDictionary toDictionary(JsonNode node) {
    Map<String, Value> map = new LinkedHashMap<>();
    node.properties().forEach(field -> map.put(field.getKey(), toValue(field.getValue())));
    return ImmutableDictionary.of(map);
  }

  private static Object toJson(Value value) {
    Value runtime = value.getRuntimeValue();
    Object storage = runtime.getValue();
    if (runtime.getType() == Type.BOOLEAN && storage != null) {
      return (Integer) storage == 1;
    } else if (storage instanceof ImmutableDictionary) {
      return toJson((ImmutableDictionary) storage);
    } else if (storage instanceof Object[]) {
      List<Object> list = new ArrayList<>();
      for (Object item : (Object[]) storage) {
        list.add(toJson(item instanceof Record ? ((Record) item).getFields() : (ImmutableDictionary) item));
      }
      return list;
    }
    return storage;
  }

  private static Map<String, Object> toJson(ImmutableDictionary dictionary) {
    Map<String, Object> map = new LinkedHashMap<>();
    dictionary.keySet().forEach(key -> map.put(key, toJson(dictionary.get(key))));
    return map;
  }
}
