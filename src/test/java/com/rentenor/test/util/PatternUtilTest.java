/*
 * Tests the PatternUtil helpers that ActionMapper uses to check action paths when registering them
 * and to match request URLs when looking them up, plus the #{...} expression helpers. Each test
 * feeds literal inputs and asserts the boolean or list result, so these cases document the
 * accepted syntax: paths start with '/', have at least two segments and no trailing slash, and
 * #{name} placeholders match a single non-empty segment.
 */
package com.rentenor.test.util;

import java.util.List;

import org.rentenor.util.PatternUtil;
import org.junit.Assert;
import org.junit.Test;

public class PatternUtilTest {

	@Test
	public void testValidatePathDeclarationPattern() {

		// Accepted: a leading slash, two or more segments of letters, digits or hyphens, and
		// #{name} placeholders after the first segment; names may hold digits and may repeat.
		Assert.assertTrue(PatternUtil.validateActionPattern("/hola/1234/hola-que-tal"));
		Assert.assertTrue(PatternUtil.validateActionPattern("/aaa/parametro"));
		Assert.assertTrue(PatternUtil.validateActionPattern("/algo/1234/aaa/1234"));
		Assert.assertTrue(PatternUtil.validateActionPattern("/algo/#{parametro}"));
		Assert.assertTrue(PatternUtil.validateActionPattern("/hola/1234/#{parametro}"));
		Assert.assertTrue(PatternUtil.validateActionPattern("/hello/accio4/#{idMaquina2}"));
		Assert.assertTrue(PatternUtil.validateActionPattern("/hola/1234/#{parametro}/hola2/#{parametro}"));
		
		// Rejected: a trailing slash, a bare '/', symbols such as $, ! or & or a non-ASCII sign, a
		// missing leading slash, a single segment even when it is a placeholder, and the ${...}
		// form.
		Assert.assertFalse(PatternUtil.validateActionPattern("/hola/caracola/"));
		Assert.assertFalse(PatternUtil.validateActionPattern("/"));
		Assert.assertFalse(PatternUtil.validateActionPattern("/a$a"));
		Assert.assertFalse(PatternUtil.validateActionPattern("/!asl"));
		Assert.assertFalse(PatternUtil.validateActionPattern("hola"));
		Assert.assertFalse(PatternUtil.validateActionPattern("/&algo"));
		Assert.assertFalse(PatternUtil.validateActionPattern("1234"));
		Assert.assertFalse(PatternUtil.validateActionPattern("/\u00AC"));
		Assert.assertFalse(PatternUtil.validateActionPattern("/hola"));
		Assert.assertFalse(PatternUtil.validateActionPattern("/#{hola}"));
		Assert.assertFalse(PatternUtil.validateActionPattern("hola"));
		Assert.assertFalse(PatternUtil.validateActionPattern("#{hola}"));
		Assert.assertFalse(PatternUtil.validateActionPattern("/hola/#{parametro}/"));
		Assert.assertFalse(PatternUtil.validateActionPattern("/hola/${parametro}"));
		Assert.assertFalse(PatternUtil.validateActionPattern("/#{parametro}"));
	}
	
	@Test
	public void testValidateExpressionPattern() {
		// Spaces inside the braces are trimmed from the returned name.
		List<String> s = PatternUtil.getExpressions("#{hello }");
		Assert.assertTrue(s.get(0).equals("hello"));
		
		// Names come back in order of appearance; a # with no brace is skipped, and in #{#{buah}
		// the text between the first #{ and the closing brace, #{buah, is the third name.
		s = PatternUtil.getExpressions("#{hello } #{hola} # uuu #{#{buah}");
		Assert.assertTrue(s.get(0).equals("hello"));
		Assert.assertTrue(s.get(1).equals("hola"));
		Assert.assertTrue(s.get(2).equals("#{buah"));
	}
	@Test
	public void testExpressionMatches() {

		// A placeholder matches one non-empty segment.
		Assert.assertTrue(PatternUtil.urlMatches("/hola/#{para}", "/hola/pepe"));
		// The placeholder accepts a single letter, digits and, below, hyphenated text, with one
		// placeholder per segment.
		Assert.assertTrue(PatternUtil.urlMatches("/hola/#{para}", "/hola/a"));
		Assert.assertTrue(PatternUtil.urlMatches("/hola/#{para}", "/hola/1234"));
		Assert.assertTrue(PatternUtil.urlMatches("/hola/#{para}/#{param2}", "/hola/1234/hola-que-tal"));

		// A pattern with a trailing slash is not a valid action pattern and matches nothing; an
		// extra trailing slash, an empty segment or a segment made only of a space does not match.
		Assert.assertFalse(PatternUtil.urlMatches("/hola/#{para}/", "/hola/pepe"));
		Assert.assertFalse(PatternUtil.urlMatches("/hola/#{para}", "/hola/pepe/"));
		Assert.assertFalse(PatternUtil.urlMatches("/hola/#{para}", "/hola"));
		Assert.assertFalse(PatternUtil.urlMatches("/hola/#{para}/", "/hola/"));
		Assert.assertFalse(PatternUtil.urlMatches("/hola/#{para}", "/hola/"));
		Assert.assertFalse(PatternUtil.urlMatches("/hola/#{para}/", "/hola"));
		Assert.assertFalse(PatternUtil.urlMatches("/hola/#{para}", "/hola/ "));
	}
	
	@Test
	public void testIsEL() {
		// Whitespace inside the braces is allowed, as are dotted paths.
		Assert.assertTrue(PatternUtil.isJewelExpression("#{hola}"));
		Assert.assertTrue(PatternUtil.isJewelExpression("#{hola.pepe}"));
		Assert.assertTrue(PatternUtil.isJewelExpression("#{hola.pepe.repe}"));
		Assert.assertTrue(PatternUtil.isJewelExpression("#{hola }"));
		Assert.assertTrue(PatternUtil.isJewelExpression("#{ hola }"));
		Assert.assertTrue(PatternUtil.isJewelExpression("#{  hola   }"));
		Assert.assertTrue(PatternUtil.isJewelExpression("#{  hola.pepe.repe   }"));
		
		// Both the #{ opener and the closing brace are needed.
		Assert.assertFalse(PatternUtil.isJewelExpression("#{hola"));
		Assert.assertFalse(PatternUtil.isJewelExpression("#hola}"));
		Assert.assertFalse(PatternUtil.isJewelExpression("{hola}"));
		Assert.assertFalse(PatternUtil.isJewelExpression("hola"));
		Assert.assertFalse(PatternUtil.isJewelExpression("#hola"));
	}
	
}
