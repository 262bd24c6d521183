<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.rentenor.org/jewel" prefix="j" %>
<h2><j:outputText text="#{msgs['empleats.nou']}" /></h2>
<j:form name="nouEmpleat">
	<p>
		<j:label forId="codi" text="#{msgs['empleat.codi']}" />
		<j:inputText id="codi" name="codi" maxlength="20" required="true" requiredMessage="#{msgs['camp.obligatori']}" />
		<j:outputText styleClass="ajuda" text="#{msgs['empleat.codi.format']}" />
	</p>
	<p>
		<j:label forId="nom" text="#{msgs['empleat.nom']}" />
		<j:inputText id="nom" name="nom" required="true" requiredMessage="#{msgs['camp.obligatori']}" />
		<j:label forId="cognom1" text="#{msgs['empleat.cognom1']}" />
		<j:inputText id="cognom1" name="cognom1" />
		<j:label forId="cognom2" text="#{msgs['empleat.cognom2']}" />
		<j:inputText id="cognom2" name="cognom2" />
	</p>
	<p>
		<j:label forId="idDept" text="#{msgs['empleat.departament']}" />
		<j:select id="idDept" name="idDept">
			<j:options elements="#{departaments}" var="d" value="#{d.id}" label="#{d.nom}" />
		</j:select>
	</p>
	<j:label forId="idPerfil" text="#{msgs['empleat.perfil']}" />
	<j:selectRadio id="idPerfil" name="idPerfil" required="true" requiredMessage="#{msgs['camp.obligatori']}">
		<j:options elements="#{perfils}" var="p" value="#{p.id}" label="#{p.nom}" />
	</j:selectRadio>
	<j:label forId="idHabilitats" text="#{msgs['empleat.habilitats']}" />
	<j:selectCheckbox id="idHabilitats" name="idHabilitats">
		<j:options elements="#{habilitats}" var="h" value="#{h.id}" label="#{h.nom}" />
	</j:selectCheckbox>
	<j:commandButton action="#{adminEmpleats.crearEmpleat}" label="#{msgs['boto.crear']}" />
</j:form>
<script type="text/javascript">
	// Abans d'enviar el formulari es comprova que el codi no existeixi (acció JSON)
	var validaEmpleat = validateFormnouEmpleat;
	validateFormnouEmpleat = function() {
		if (!validaEmpleat()) return false;
		var existeix = false;
		$.ajax({ url: '<j:url action="#{adminEmpleats.comprobarCodiJson}" ajax="true" />', data: { codi: $('#codi').val() },
			dataType: 'json', async: false, success: function(resposta) { existeix = resposta.existeix; } });
		if (existeix) {
			alert('<j:outputText text="#{msgs['empleat.codi.existeix']}" onlyText="true" />');
			return false;
		}
		return true;
	};
</script>
