<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.rentenor.org/jewel" prefix="j" %>
<h2><j:outputText text="#{msgs['projectes.nou']}" /></h2>
<j:form name="nouProjecte">
	<p>
		<j:label forId="codi" text="#{msgs['projecte.codi']}" />
		<j:inputText id="codi" name="codi" maxlength="10" required="true" requiredMessage="#{msgs['camp.obligatori']}" />
		<j:label forId="nom" text="#{msgs['projecte.nom']}" />
		<j:inputText id="nom" name="nom" maxlength="50" required="true" requiredMessage="#{msgs['camp.obligatori']}" />
	</p>
	<p>
		<j:label forId="idEmpleat" text="#{msgs['projecte.cap']}" />
		<j:select id="idEmpleat" name="idEmpleat">
			<j:options elements="#{empleats}" var="e" value="#{e.id}" label="#{e.nom}" />
		</j:select>
	</p>
	<p>
		<j:label forId="datepicker_dataObertura" text="#{msgs['projecte.dataObertura']}" />
		<j:inputDate id="dataObertura" name="dataObertura" required="true" requiredMessage="#{msgs['camp.obligatori']}" />
		<j:label forId="datepicker_dataTancament" text="#{msgs['projecte.dataTancament']}" />
		<j:inputDate id="dataTancament" name="dataTancament" />
	</p>
	<j:commandButton action="#{adminProjectes.crearProjecte}" label="#{msgs['boto.crear']}" />
</j:form>
