package io.peltaro.lib.entity.proto;

import java.util.List;

import org.hamcrest.FeatureMatcher;
import org.hamcrest.Matcher;

/**
 * Each factory wraps a caller's matcher in a Hamcrest FeatureMatcher that pulls one field out of a
 * Detection and matches only that field. The two name strings are the feature description and name
 * shown in mismatch messages, so a failing assertion reads like "ids was ...". They repeat the
 * field names with underscores, such as "on_key".
 */
public final class DetectionMatchers {

  public static Matcher<io.peltaro.lib.entity.proto.Detection> withIds(Matcher<java.lang.String> matcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection,java.lang.String>(
        matcher, "ids", "ids") {
      @Override
      public java.lang.String featureValueOf(io.peltaro.lib.entity.proto.Detection actual) {
        return actual.getIds();
      }
    };
  }

  public static Matcher<io.peltaro.lib.entity.proto.Detection> withName(Matcher<java.lang.String> matcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection,java.lang.String>(
        matcher, "name", "name") {
      @Override
      public java.lang.String featureValueOf(io.peltaro.lib.entity.proto.Detection actual) {
        return actual.getName();
      }
    };
  }

  public static Matcher<io.peltaro.lib.entity.proto.Detection> withDescription(Matcher<java.lang.String> matcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection,java.lang.String>(
        matcher, "description", "description") {
      @Override
      public java.lang.String featureValueOf(io.peltaro.lib.entity.proto.Detection actual) {
        return actual.getDescription();
      }
    };
  }

  public static Matcher<io.peltaro.lib.entity.proto.Detection> withReason(Matcher<io.peltaro.lib.entity.proto.Detection.Reason> matcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection,io.peltaro.lib.entity.proto.Detection.Reason>(
        matcher, "reason", "reason") {
      @Override
      public io.peltaro.lib.entity.proto.Detection.Reason featureValueOf(io.peltaro.lib.entity.proto.Detection actual) {
        return actual.getReason();
      }
    };
  }

  public static Matcher<io.peltaro.lib.entity.proto.Detection> withOnKey(Matcher<java.lang.String> matcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection,java.lang.String>(
        matcher, "on_key", "on_key") {
      @Override
      public java.lang.String featureValueOf(io.peltaro.lib.entity.proto.Detection actual) {
        return actual.getOnKey();
      }
    };
  }

  public static Matcher<io.peltaro.lib.entity.proto.Detection> withByInput(Matcher<java.lang.String> matcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection,java.lang.String>(
        matcher, "by_input", "by_input") {
      @Override
      public java.lang.String featureValueOf(io.peltaro.lib.entity.proto.Detection actual) {
        return actual.getByInput();
      }
    };
  }

  /**
   * The raw cast to Matcher lets a matcher typed on any supertype of List<String>, such as a
   * Collection or Iterable matcher, be passed where FeatureMatcher needs an exact type. This is
   * sound only because featureValueOf always returns a List<String>, and removing the cast breaks
   * compilation for those wider matchers.
   */
  public static Matcher<io.peltaro.lib.entity.proto.Detection> withErrors(
      Matcher<? super List<java.lang.String>> matcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection,java.util.List<java.lang.String>>(
        (Matcher) matcher, "errors", "errors") {
      @Override
      public java.util.List<java.lang.String> featureValueOf(io.peltaro.lib.entity.proto.Detection actual) {
        // For a detection with no errors this yields an empty list, not null, so a matcher such as
        // empty() passes and hasItem(...) fails.
        return actual.getErrorsList();
      }
    };
  }

  /**
   * getRule is read even when hasRule is false, so the inner matcher then sees a default Rule
   * instance rather than null. An absent rule can therefore satisfy a matcher that only checks for
   * default field values.
   */
  public static Matcher<io.peltaro.lib.entity.proto.Detection> withRule(Matcher<io.peltaro.lib.entity.proto.Detection.Rule> matcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection,io.peltaro.lib.entity.proto.Detection.Rule>(
        matcher, "rule", "rule") {
      @Override
      public io.peltaro.lib.entity.proto.Detection.Rule featureValueOf(io.peltaro.lib.entity.proto.Detection actual) {
        return actual.getRule();
      }
    };
  }

  public static Matcher<io.peltaro.lib.entity.proto.Detection> withApplicableTo(Matcher<io.peltaro.lib.entity.proto.Detection.ApplicableTo> matcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection,io.peltaro.lib.entity.proto.Detection.ApplicableTo>(
        matcher, "applicable_to", "applicable_to") {
      @Override
      public io.peltaro.lib.entity.proto.Detection.ApplicableTo featureValueOf(io.peltaro.lib.entity.proto.Detection actual) {
        return actual.getApplicableTo();
      }
    };
  }

  public static Matcher<io.peltaro.lib.entity.proto.Detection> withAttack(Matcher<java.lang.String> matcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection,java.lang.String>(
        matcher, "attack", "attack") {
      @Override
      public java.lang.String featureValueOf(io.peltaro.lib.entity.proto.Detection actual) {
        return actual.getAttack();
      }
    };
  }

  public static Matcher<io.peltaro.lib.entity.proto.Detection> withStandardsMapping(Matcher<io.peltaro.lib.entity.proto.Detection.StandardsMapping> matcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection,io.peltaro.lib.entity.proto.Detection.StandardsMapping>(
        matcher, "standards_mapping", "standards_mapping") {
      @Override
      public io.peltaro.lib.entity.proto.Detection.StandardsMapping featureValueOf(io.peltaro.lib.entity.proto.Detection actual) {
        return actual.getStandardsMapping();
      }
    };
  }

  /**
   * Tags use the same raw cast as errors, for the same reason: it admits matchers declared on a
   * supertype of List<String>.
   */
  public static Matcher<io.peltaro.lib.entity.proto.Detection> withTags(
      Matcher<? super List<java.lang.String>> matcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection,java.util.List<java.lang.String>>(
        (Matcher) matcher, "tags", "tags") {
      @Override
      public java.util.List<java.lang.String> featureValueOf(io.peltaro.lib.entity.proto.Detection actual) {
        return actual.getTagsList();
      }
    };
  }

  public static Matcher<io.peltaro.lib.entity.proto.Detection> withVendorImplementation(Matcher<io.peltaro.lib.entity.proto.Detection.VendorImplementation> matcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection,io.peltaro.lib.entity.proto.Detection.VendorImplementation>(
        matcher, "vendor_implementation", "vendor_implementation") {
      @Override
      public io.peltaro.lib.entity.proto.Detection.VendorImplementation featureValueOf(io.peltaro.lib.entity.proto.Detection actual) {
        return actual.getVendorImplementation();
      }
    };
  }

  /**
   * The float field is boxed into java.lang.Float, so the inner matcher must be typed on Float. An
   * unset value arrives as 0.0f, not null.
   */
  public static Matcher<io.peltaro.lib.entity.proto.Detection> withSeverity(Matcher<java.lang.Float> matcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection,java.lang.Float>(
        matcher, "severity", "severity") {
      @Override
      public java.lang.Float featureValueOf(io.peltaro.lib.entity.proto.Detection actual) {
        return actual.getSeverity();
      }
    };
  }

  public static Matcher<io.peltaro.lib.entity.proto.Detection> withCertainty(Matcher<java.lang.Float> matcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection,java.lang.Float>(
        matcher, "certainty", "certainty") {
      @Override
      public java.lang.Float featureValueOf(io.peltaro.lib.entity.proto.Detection actual) {
        return actual.getCertainty();
      }
    };
  }

  public static Matcher<io.peltaro.lib.entity.proto.Detection> withImpact(Matcher<java.lang.Float> matcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection,java.lang.Float>(
        matcher, "impact", "impact") {
      @Override
      public java.lang.Float featureValueOf(io.peltaro.lib.entity.proto.Detection actual) {
        return actual.getImpact();
      }
    };
  }

  /**
   * This compares the enum constant returned by getGrade, not the raw number from getGradeValue.
   */
  public static Matcher<io.peltaro.lib.entity.proto.Detection> withGrade(Matcher<io.peltaro.lib.entity.proto.Grade> matcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection,io.peltaro.lib.entity.proto.Grade>(
        matcher, "grade", "grade") {
      @Override
      public io.peltaro.lib.entity.proto.Grade featureValueOf(io.peltaro.lib.entity.proto.Detection actual) {
        return actual.getGrade();
      }
    };
  }

  /**
   * The long hash is boxed into java.lang.Long, so a matcher built with equalTo(5) (an Integer)
   * never matches. Use equalTo(5L) instead.
   */
  public static Matcher<io.peltaro.lib.entity.proto.Detection> withHash(Matcher<java.lang.Long> matcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection,java.lang.Long>(
        matcher, "hash", "hash") {
      @Override
      public java.lang.Long featureValueOf(io.peltaro.lib.entity.proto.Detection actual) {
        return actual.getHash();
      }
    };
  }

  public static Matcher<io.peltaro.lib.entity.proto.Detection> withRuleHash(Matcher<java.lang.Long> matcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection,java.lang.Long>(
        matcher, "rule_hash", "rule_hash") {
      @Override
      public java.lang.Long featureValueOf(io.peltaro.lib.entity.proto.Detection actual) {
        return actual.getRuleHash();
      }
    };
  }

  public static Matcher<io.peltaro.lib.entity.proto.Detection> withGeneratedBy(Matcher<io.peltaro.lib.entity.proto.GeneratedBy> matcher) {
    return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection,io.peltaro.lib.entity.proto.GeneratedBy>(
        matcher, "generated_by", "generated_by") {
      @Override
      public io.peltaro.lib.entity.proto.GeneratedBy featureValueOf(io.peltaro.lib.entity.proto.Detection actual) {
        return actual.getGeneratedBy();
      }
    };
  }

  /**
   * The nested classes give matchers for the sub-messages. They are meant to be passed to
   * withRule, withStandardsMapping, withApplicableTo and withVendorImplementation respectively.
   */
  public static final class RuleMatchers {

    public static Matcher<io.peltaro.lib.entity.proto.Detection.Rule> withId(Matcher<java.lang.String> matcher) {
      return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection.Rule,java.lang.String>(
          matcher, "id", "id") {
        @Override
        public java.lang.String featureValueOf(io.peltaro.lib.entity.proto.Detection.Rule actual) {
          return actual.getId();
        }
      };
    }

    public static Matcher<io.peltaro.lib.entity.proto.Detection.Rule> withVersion(Matcher<java.lang.String> matcher) {
      return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection.Rule,java.lang.String>(
          matcher, "version", "version") {
        @Override
        public java.lang.String featureValueOf(io.peltaro.lib.entity.proto.Detection.Rule actual) {
          return actual.getVersion();
        }
      };
    }

    public static Matcher<io.peltaro.lib.entity.proto.Detection.Rule> withSource(Matcher<java.lang.String> matcher) {
      return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection.Rule,java.lang.String>(
          matcher, "source", "source") {
        @Override
        public java.lang.String featureValueOf(io.peltaro.lib.entity.proto.Detection.Rule actual) {
          return actual.getSource();
        }
      };
    }

    public static Matcher<io.peltaro.lib.entity.proto.Detection.Rule> withFile(Matcher<java.lang.String> matcher) {
      return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection.Rule,java.lang.String>(
          matcher, "file", "file") {
        @Override
        public java.lang.String featureValueOf(io.peltaro.lib.entity.proto.Detection.Rule actual) {
          return actual.getFile();
        }
      };
    }

    /**
     * The line number is matched as a boxed Long, so an Integer-based matcher does not match.
     */
    public static Matcher<io.peltaro.lib.entity.proto.Detection.Rule> withLine(Matcher<java.lang.Long> matcher) {
      return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection.Rule,java.lang.Long>(
          matcher, "line", "line") {
        @Override
        public java.lang.Long featureValueOf(io.peltaro.lib.entity.proto.Detection.Rule actual) {
          return actual.getLine();
        }
      };
    }
  }

  /**
   * Every StandardsMapping field is a repeated string, so each factory here uses the raw Matcher
   * cast, as withErrors does.
   */
  public static final class StandardsMappingMatchers {

    public static Matcher<io.peltaro.lib.entity.proto.Detection.StandardsMapping> withCrs(
        Matcher<? super List<java.lang.String>> matcher) {
      return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection.StandardsMapping,java.util.List<java.lang.String>>(
          (Matcher) matcher, "crs", "crs") {
        @Override
        public java.util.List<java.lang.String> featureValueOf(io.peltaro.lib.entity.proto.Detection.StandardsMapping actual) {
          return actual.getCrsList();
        }
      };
    }

    public static Matcher<io.peltaro.lib.entity.proto.Detection.StandardsMapping> withWasctc(
        Matcher<? super List<java.lang.String>> matcher) {
      return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection.StandardsMapping,java.util.List<java.lang.String>>(
          (Matcher) matcher, "wasctc", "wasctc") {
        @Override
        public java.util.List<java.lang.String> featureValueOf(io.peltaro.lib.entity.proto.Detection.StandardsMapping actual) {
          return actual.getWasctcList();
        }
      };
    }

    public static Matcher<io.peltaro.lib.entity.proto.Detection.StandardsMapping> withOwasp(
        Matcher<? super List<java.lang.String>> matcher) {
      return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection.StandardsMapping,java.util.List<java.lang.String>>(
          (Matcher) matcher, "owasp", "owasp") {
        @Override
        public java.util.List<java.lang.String> featureValueOf(io.peltaro.lib.entity.proto.Detection.StandardsMapping actual) {
          return actual.getOwaspList();
        }
      };
    }

    public static Matcher<io.peltaro.lib.entity.proto.Detection.StandardsMapping> withPci(
        Matcher<? super List<java.lang.String>> matcher) {
      return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection.StandardsMapping,java.util.List<java.lang.String>>(
          (Matcher) matcher, "pci", "pci") {
        @Override
        public java.util.List<java.lang.String> featureValueOf(io.peltaro.lib.entity.proto.Detection.StandardsMapping actual) {
          return actual.getPciList();
        }
      };
    }

    public static Matcher<io.peltaro.lib.entity.proto.Detection.StandardsMapping> withAppsensor(
        Matcher<? super List<java.lang.String>> matcher) {
      return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection.StandardsMapping,java.util.List<java.lang.String>>(
          (Matcher) matcher, "appsensor", "appsensor") {
        @Override
        public java.util.List<java.lang.String> featureValueOf(io.peltaro.lib.entity.proto.Detection.StandardsMapping actual) {
          return actual.getAppsensorList();
        }
      };
    }

    public static Matcher<io.peltaro.lib.entity.proto.Detection.StandardsMapping> withCve(
        Matcher<? super List<java.lang.String>> matcher) {
      return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection.StandardsMapping,java.util.List<java.lang.String>>(
          (Matcher) matcher, "cve", "cve") {
        @Override
        public java.util.List<java.lang.String> featureValueOf(io.peltaro.lib.entity.proto.Detection.StandardsMapping actual) {
          return actual.getCveList();
        }
      };
    }
  }

  public static final class ApplicableToMatchers {

    public static Matcher<io.peltaro.lib.entity.proto.Detection.ApplicableTo> withApplication(
        Matcher<? super List<java.lang.String>> matcher) {
      return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection.ApplicableTo,java.util.List<java.lang.String>>(
          (Matcher) matcher, "application", "application") {
        @Override
        public java.util.List<java.lang.String> featureValueOf(io.peltaro.lib.entity.proto.Detection.ApplicableTo actual) {
          return actual.getApplicationList();
        }
      };
    }

    public static Matcher<io.peltaro.lib.entity.proto.Detection.ApplicableTo> withLanguage(
        Matcher<? super List<java.lang.String>> matcher) {
      return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection.ApplicableTo,java.util.List<java.lang.String>>(
          (Matcher) matcher, "language", "language") {
        @Override
        public java.util.List<java.lang.String> featureValueOf(io.peltaro.lib.entity.proto.Detection.ApplicableTo actual) {
          return actual.getLanguageList();
        }
      };
    }

    public static Matcher<io.peltaro.lib.entity.proto.Detection.ApplicableTo> withPlatform(
        Matcher<? super List<java.lang.String>> matcher) {
      return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection.ApplicableTo,java.util.List<java.lang.String>>(
          (Matcher) matcher, "platform", "platform") {
        @Override
        public java.util.List<java.lang.String> featureValueOf(io.peltaro.lib.entity.proto.Detection.ApplicableTo actual) {
          return actual.getPlatformList();
        }
      };
    }
  }

  public static final class VendorImplementationMatchers {

    /**
     * Paranoia is matched as a boxed Long.
     */
    public static final class CoreRuleSetMatchers {

      public static Matcher<io.peltaro.lib.entity.proto.Detection.VendorImplementation.CoreRuleSet> withParanoia(Matcher<java.lang.Long> matcher) {
        return new FeatureMatcher<io.peltaro.lib.entity.proto.Detection.VendorImplementation.CoreRuleSet,java.lang.Long>(
            matcher, "paranoia", "paranoia") {
          @Override
          public java.lang.Long featureValueOf(io.peltaro.lib.entity.proto.Detection.VendorImplementation.CoreRuleSet actual) {
            return actual.getParanoia();
          }
        };
      }
    }

    /**
     * These two classes contain no factory methods.
     */
    public static final class F5Matchers {
    }

    public static final class IncapsulaMatchers {
    }
  }
}
