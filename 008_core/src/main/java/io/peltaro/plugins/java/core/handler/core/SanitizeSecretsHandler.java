/*
 * Masks secret-looking input values on a datapoint after handling. Inputs whose key matches a
 * configured key filter are masked whole. Other values are scanned by a FinderEngine built in init
 * from named regex types, and each matched substring is masked. The names of the matched types are
 * collected into the redacted_data meta entry. init must run before handle, which it does as the
 * PostConstruct step.
 */
package io.peltaro.plugins.java.core.handler.core;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.plugins.java.core.handler.Handler;
import io.dataapps.chlorine.finder.Finder;
import io.dataapps.chlorine.finder.FinderEngine;
import io.dataapps.chlorine.pattern.RegexFinder;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SanitizeSecretsHandler implements CoreHandler {

    private static final String MASK = "********";
    public static final String REDACTED_FIELD = "redacted_data";

    /**
     * Each entry is compared with an input key both by exact equality and as a regex that must
     * match the whole key.
     */
    @Value("${peltaro.filter.keys:}")
    private String[] filterKeys;

    /**
     * Maps a type name to its regex; the SpEL elvis falls back to an empty map when the property
     * yields null.
     */
    @Value("#{${peltaro.filter.types:}?:{:}}")
    private Map<String, String> filterTypes;

    private FinderEngine finderEngine;

    @PostConstruct
    public void init() {
        // Entries with a blank name or blank pattern are dropped, so they never produce a finder.
        final List<Finder> finders = filterTypes.entrySet().stream()
                .filter(filter -> !filter.getKey().trim().isEmpty() && !filter.getValue().trim().isEmpty())
                .map(filter -> new RegexFinder(filter.getKey(), filter.getValue()))
                .collect(Collectors.toList());

        finderEngine = new FinderEngine(finders, false);
    }

    @Override
    public void handle(Datapoint.Builder eventBuilder) {
        if (eventBuilder == null || eventBuilder.getInputCount() == 0) {
            return;
        }
        eventBuilder.getInputMap().forEach((key, value) -> {
            if (value.trim().isEmpty()) {
                return;
            }
            // A key match replaces the entire value and does not add anything to redacted_data.
            if (Arrays.stream(filterKeys).anyMatch(filterKey -> filterKey.equals(key) || key.matches(filterKey))) {
                eventBuilder.putInput(key, MASK);
                return;
            }

            final Map<String, List<String>> matchesByType = finderEngine.findWithType(value);
            if (matchesByType.isEmpty()) {
                return;
            }

            Set<String> types = new HashSet<>();
            final String redactedData = eventBuilder.getMetaOrDefault(REDACTED_FIELD, "");

            // An earlier redacted_data value is kept as one element, e.g. "email" plus new types
            // {email, phone} joins to "email, phone" in HashSet order.
            if (!redactedData.isEmpty()) {
                types.add(redactedData);
            }
            types.addAll(matchesByType.keySet());

            eventBuilder.putMeta(REDACTED_FIELD, String.join(", ", types));

            // Each found text is replaced everywhere it occurs, e.g. "call 555-1234" with match
            // "555-1234" becomes "call ********".
            String maskedValue = matchesByType.values().stream()
                    .distinct()
                    .flatMap(Collection::stream)
                    .reduce(value, (masked, match) -> masked.replace(match, MASK));

            eventBuilder.putInput(key, maskedValue);
        });
    }

    @Override
    public Handler.ExecutionMoment getExecutionMoment() {
        return Handler.ExecutionMoment.POST_HANDLE;
    }
}
